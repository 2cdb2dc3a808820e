/*
 * A shared no-op action for places that need a non-null () -> Unit callback.
 */
package app.ui2

object EmptyLambdaAlt : () -> Unit {
    override fun invoke() { }
}
