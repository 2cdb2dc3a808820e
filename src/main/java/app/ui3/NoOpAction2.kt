/*
 * A shared callback object whose invocation does nothing at all.
 */
package app.ui3

object NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
