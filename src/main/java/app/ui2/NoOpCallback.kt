package app.ui2

/**
 * Callback that does nothing.
 */
object NoOpCallback : () -> Unit {
    /**
     * An object, so all users share one instance and nothing is allocated.
     */
    override fun invoke() {}
}
