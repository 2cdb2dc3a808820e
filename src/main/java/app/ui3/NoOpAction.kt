/*
 * A shared callback that does nothing when invoked and returns Unit.
 */
package app.ui3

object NoOpAction : () -> Unit {
    override fun invoke() {
        return Unit
    }
}
