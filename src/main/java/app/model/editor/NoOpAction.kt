package app.model.editor

/**
 * Shared stateless callback for places that require a () -> Unit but should do nothing.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
