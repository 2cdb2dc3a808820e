/*
 * Singleton no-op: invoke takes no arguments and does nothing whatsoever.
 */
package app.ui5

object NoOpAction9 : () -> Unit {
    override fun invoke() {}
}
