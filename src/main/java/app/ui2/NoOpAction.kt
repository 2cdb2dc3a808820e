package app.ui2

/**
 * Action that does nothing.
 */
object NoOpAction : () -> Unit {
    /**
     * A single shared instance, so every caller gets the same object.
     */
    override fun invoke() {}
}
