/*
 * A no-argument callback that does nothing when it is invoked.
 */
package app.ui5

object EmptyLambda : () -> Unit {
    override fun invoke() {}
}
