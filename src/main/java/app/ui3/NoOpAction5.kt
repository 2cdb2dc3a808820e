/*
 * Takes no arguments and does nothing when invoked.
 */
package app.ui3

object NoOpAction5 : () -> Unit {
    override fun invoke() {

    }
}
