/*
 * A shared function object that does nothing when it is invoked.
 */
package app.ui5

object EmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
