/*
 * An empty no-argument callback with nothing to run.
 */
package app.ui3

object NoOpListener : () -> Unit {
    override fun invoke() {

    }
}
