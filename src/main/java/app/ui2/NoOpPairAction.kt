/*
 * A shared two-argument action whose invocation ignores both arguments.
 */
package app.ui2

import app.ui5.ModelAction

object NoOpPairAction : (ModelAction, String) -> Unit {
    override fun invoke(action: ModelAction, value: String) {}
}
