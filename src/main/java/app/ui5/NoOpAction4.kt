/*
 * Does nothing when invoked; usable as an empty no-argument callback.
 */
package app.ui5

object NoOpAction4 : () -> Unit {
    override fun invoke() {
    }
}
