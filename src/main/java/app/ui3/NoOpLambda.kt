/*
 * A stateless callback object whose invoke does nothing at all.
 */
package app.ui3

object NoOpLambda : () -> Unit {
    override fun invoke() {
        return Unit
    }
}
