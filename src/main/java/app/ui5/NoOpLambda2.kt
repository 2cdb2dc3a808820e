/*
 * Second do-nothing callback object, interchangeable with the other empty ones.
 */
package app.ui5

object NoOpLambda2 : () -> Unit {
    override fun invoke() {}
}
