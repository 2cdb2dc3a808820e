package app.ui5

object EmptyLambda : Action<Unit> {
    /**
     * No-op action returning Unit.
     */
    override fun invoke() {}
}
