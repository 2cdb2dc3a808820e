package app.ui3

/** Callback that does nothing. */
object NoOpAction4 : () -> Unit {
    /**
     * One shared instance, so passing it allocates no new lambda.
     */
    override fun invoke() {}
}
