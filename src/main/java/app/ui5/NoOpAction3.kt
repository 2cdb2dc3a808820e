/*
 * Does nothing when invoked; a placeholder for a no-argument callback.
 */
package app.ui5

object NoOpAction3 : () -> Unit {
    override fun invoke() {
    }
}
