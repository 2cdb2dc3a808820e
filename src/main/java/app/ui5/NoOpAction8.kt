/*
 * Does nothing when invoked; passed where a no-argument callback is required.
 */
package app.ui5

object NoOpAction8 : () -> Unit {
    override fun invoke() {
    }
}
