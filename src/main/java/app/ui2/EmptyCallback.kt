/*
 * A shared zero-argument callback whose invocation does nothing.
 */
package app.ui2

object EmptyCallback : () -> Unit {
    override fun invoke() {}
}
