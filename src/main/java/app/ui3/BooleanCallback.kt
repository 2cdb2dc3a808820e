/*
 * Callback that takes a Boolean, ignores it and does nothing.
 */
package app.ui3

object BooleanCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
