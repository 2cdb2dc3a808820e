/*
 * Another shared callback that does nothing and just returns Unit.
 */
package app.ui3

object NoOpActionAlt : () -> Unit {
    override fun invoke() {
        return Unit
    }
}
