package app.ui3

/**
 * Callback that does nothing.
 */
object EmptyAction : () -> Unit {
    /**
     * Shared instance for places that need a callback with nothing to do.
     */
    override fun invoke() {
    }
}
