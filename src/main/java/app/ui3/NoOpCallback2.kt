/*
 * A reusable empty callback; calling invoke has no effect whatsoever.
 */
package app.ui3

object NoOpCallback2 : () -> Unit {
    override fun invoke() {
    }
}
