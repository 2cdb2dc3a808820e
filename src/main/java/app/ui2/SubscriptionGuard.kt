package app.ui2

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Action that checks whether [requiredLevel] reaches the subscription level that the
 * feature [itemId] needs. If so, calls [onAccepted] with the item and the value of
 * [priceState] (divided by 100 in mode 0) and sets [enabledState]; otherwise shows a
 * toast naming the needed subscription and calls [onDenied].
 */
class SubscriptionGuard(
    private val requiredLevel: Int,
    private val itemId: Int,
    private val onAccepted: (Int, Any) -> Unit,
    private val context: Context,
    private val onDenied: () -> Unit,
    private val priceState: MutableIntState,
    private val enabledState: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // getValue throws NoSuchElementException when itemId has no entry; equal levels are
        // accepted.
        if (requiredLevel >= featureRequirements.getValue(itemId).minLevel) {
            if (mode == 0) {
                // Mode 0 passes the value divided by 100, e.g. 250 becomes 2.5; other modes pass
                // it unchanged.
                onAccepted.invoke(itemId, priceState.intValue / 100f)
            } else {
                onAccepted.invoke(itemId, priceState.intValue)
            }
            // Set only after onAccepted returns.
            enabledState.value = true
        } else {
            // A tool for weekly plans (level 2) names the weekly plan; every other level gets the monthly message.
            if (featureRequirements.getValue(itemId).minLevel == 2) {
                Toast.makeText(context, "This feature requires at least a weekly subscription", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(context, "This feature requires at least a monthly subscription", Toast.LENGTH_LONG).show()
            }
            onDenied.invoke()
        }
    }
}
