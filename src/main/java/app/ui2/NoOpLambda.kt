package app.ui2

/**
 * Action that does nothing.
 */
object NoOpLambda : () -> Unit {
    /**
     * Stateless singleton; calling it any number of times has no effect.
     */
    override fun invoke() {}
}
