/*
 * A shared zero-argument action whose invocation does nothing.
 */
package app.ui2

object EmptyAction2 : () -> Unit {
    override fun invoke() {}
}
