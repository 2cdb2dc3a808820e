/*
 * A do-nothing zero-argument function for places that need a () -> Unit callback.
 */
package app.generation

object UnitInvoker : () -> Unit {
    override fun invoke() {
    }
}
