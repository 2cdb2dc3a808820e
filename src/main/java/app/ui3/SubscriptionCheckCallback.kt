package app.ui3

import android.app.Activity
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import app.account.UserState

/**
 * Receives whether the user holds a subscription, then confirms, allows, shows the paywall, or
 * shows the locked notice.
 */
class SubscriptionCheckCallback(
    private val viewModel: SignInViewModel,
    private val hasSubscriptionRequirement: Boolean,
    private val canUseFreeModel: Boolean,
    private val onAllowed: (Any?) -> Unit,
    private val activity: Activity,
    private val modelState: MutableState<*>,
    private val dialogState: MutableState<*>,
    private val pendingState: MutableState<Boolean>,
    private val attemptState: MutableState<Boolean>,
    private val upsellState: MutableIntState,
    private val subscriptionErrorState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(hasSubscription: Boolean) {
        if (hasSubscription) {
            // With a model already selected, the only possible effect is the confirmation, and
            // upsellState is left as is.
            if (StateUtils.selectedModel(modelState) != null) {
                if (StateUtils.modelInfo(dialogState).requiresConfirmation) {
                    StateUtils.setConfirmShown(pendingState, true)
                }
            } else {
                // Throws if state is empty or not a UserState.
                val state = viewModel.state.value!! as UserState
                if (state.isPro || hasSubscriptionRequirement || canUseFreeModel) {
                    onAllowed(null)
                } else {
                    StateUtils.setPaywallShown(attemptState, true)
                }
                // Reset to -1 whether the action was allowed or paywalled.
                StateUtils.setSelectedIndex(upsellState, -1)
            }
        } else {
            StateUtils.setLockedShown(subscriptionErrorState, true)
            val message = if (!StateUtils.modelInfo(dialogState).requiresMonthly && !StateUtils.modelInfo(dialogState).requiresYearly) {
                "Selected model requires a subscription"
            } else {
                "Selected model requires at least a monthly subscription"
            }
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, message, 0).show()
        }
    }
}
