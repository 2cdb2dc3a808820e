/*
 * Supplies a (ModelAction, String) handler that ignores both of its arguments.
 */
package app.ui2

import app.ui5.ModelAction

object NoOpStyleAction: (ModelAction, String) -> Unit {
    override fun invoke(action: ModelAction, style: String) {
        // Intentionally does nothing.
    }
}
