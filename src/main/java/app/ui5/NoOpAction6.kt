/*
 * Does nothing when invoked; fills a slot needing a no-argument callback.
 */
package app.ui5

object NoOpAction6 : () -> Unit {
    override fun invoke() {
    }
}
