/*
 * Callback with no arguments that does nothing when invoked.
 */
package app.ui3

object NoOpAction3 : () -> Unit {
    override fun invoke() {
    }
}
