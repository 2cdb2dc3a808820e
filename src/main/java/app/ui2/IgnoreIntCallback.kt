package app.ui2

/**
 * Callback that accepts an int and ignores it.
 */
object IgnoreIntCallback : (Int) -> Unit {
    /**
     * The value is dropped; it fills the slider's required finish callback.
     */
    override fun invoke(value: Int) {
    }
}
