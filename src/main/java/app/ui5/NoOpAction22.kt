/*
 * Does nothing when invoked; serves as an empty no-argument callback.
 */
package app.ui5

object NoOpAction22 : () -> Unit {
    override fun invoke() {
    }
}
