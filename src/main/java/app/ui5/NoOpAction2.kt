package app.ui5

/**
 * Action that does nothing.
 */
internal object NoOpAction2 : () -> Unit {
    /**
     * A shared instance for when a callback is required but nothing should happen.
     */
    override fun invoke() {
    }
}
