/*
 * A no-argument callback that does nothing when it is invoked.
 */
package app.ui5

object EmptyAction3 : () -> Unit {
    override fun invoke() {}
}
