/*
 * Does nothing when invoked; fits wherever a no-argument callback is needed.
 */
package app.ui5

object NoOpAction1 : () -> Unit {
    override fun invoke() {
    }
}
