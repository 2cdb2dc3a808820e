/*
 * Another empty callback; invoking it has no effect and keeps no state.
 */
package app.ui5

object NoOpLambda3 : () -> Unit {
    override fun invoke() {}
}
