/*
 * A no-argument callback that returns the constant 5 on every call.
 */
package app.ui5

object ReturnFiveLambda : () -> Int {
    override fun invoke(): Int {
        return 5
    }
}
