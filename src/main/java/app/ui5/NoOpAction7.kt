/*
 * Does nothing when invoked; works as an empty no-argument callback.
 */
package app.ui5

object NoOpAction7 : () -> Unit {
    override fun invoke() {
    }
}
