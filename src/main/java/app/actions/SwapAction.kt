package app.actions

import android.content.Context
import android.widget.Toast
import app.ui2.toolSpecs

/**
 * The face swap button's gate: when the user's plan level reaches the tool's minLevel, onDone
 * gets the tool's mode and onSwap runs; otherwise a toast names the plan the tool needs (the same
 * check as SubscriptionGuard).
 */
class SwapAction(
    private val userLevel: Int,
    private val mode: Int,
    private val onDone: (Int) -> Unit,
    private val onSwap: () -> Unit,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val minLevel = toolSpecs.getValue(mode).minLevel
        if (userLevel >= minLevel) {
            onDone(mode)
            onSwap()
        } else {
            val plan = if (minLevel == 2) "weekly" else "monthly"
            Toast.makeText(context, "This feature requires at least a $plan subscription", Toast.LENGTH_LONG).show()
        }
    }
}
