/*
 * Shared callback that does nothing, for actions that need no handling.
 */
package app.ui5

object NoOpLambda : () -> Unit {
    override fun invoke() {}
}
