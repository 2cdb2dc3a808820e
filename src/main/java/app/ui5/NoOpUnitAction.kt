package app.ui5

/**
 * Action that does nothing.
 */
internal object NoOpUnitAction : () -> Unit {
    /**
     * A shared instance for when a callback is required but nothing should happen.
     */
    override fun invoke() {
    }
}
