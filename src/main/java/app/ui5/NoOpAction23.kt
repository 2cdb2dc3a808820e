/*
 * Placeholder action whose invoke returns at once, doing nothing at all.
 */
package app.ui5

object NoOpAction23 : () -> Unit {
    override fun invoke() {}
}
