package app.generation

import app.common.Action

/**
 * No-op Action for callers that require an Action but have nothing to run.
 */
object UnitInvoker : Action {
    override fun invoke() {
    }
}
