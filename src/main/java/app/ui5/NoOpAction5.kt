/*
 * Does nothing when invoked; stands in for a no-argument callback.
 */
package app.ui5

object NoOpAction5 : () -> Unit {
    override fun invoke() {
    }
}
