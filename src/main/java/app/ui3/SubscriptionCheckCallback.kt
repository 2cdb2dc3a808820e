/*
 * Receives whether the user has a subscription and decides what a model selection leads to. With a
 * subscription and a non-null modelState, it sets pendingState only when the dialog's model allows
 * image-to-image. With a null modelState it calls onAllowed for testers or when either flag is
 * set, otherwise sets attemptState, and then sets upsellState to -1. Without a subscription it
 * sets subscriptionErrorState and shows a toast.
 */
package app.ui3

import android.app.Activity
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import app.account.DatabaseDetails as UserState
import app.ui5.ModelData

class SubscriptionCheckCallback(
    private val viewModel: SignInViewModel,
    private val hasSubscriptionRequirement: Boolean,
    private val canUseFreeModel: Boolean,
    private val onAllowed: (Any?) -> Unit,
    private val activity: Activity,
    private val modelState: MutableState<*>,
    private val dialogState: MutableState<*>,
    private val pendingState: MutableState<Boolean?>,
    private val attemptState: MutableState<Boolean?>,
    private val upsellState: MutableIntState,
    private val subscriptionErrorState: MutableState<Boolean?>
) : (Boolean) -> Unit {
    override fun invoke(hasSubscription: Boolean) {
        if (hasSubscription) {
            if (modelState.value != null) {
                // dialogState must hold ModelData, or the cast throws.
                if ((dialogState.value as ModelData).allowsImage2Image) {
                    pendingState.value = true
                }
            } else {
                val state = viewModel.state.value!! as UserState
                if (state.isTester || hasSubscriptionRequirement || canUseFreeModel) {
                    onAllowed(null)
                } else {
                    attemptState.value = true
                }
                upsellState.intValue = -1
            }
        } else {
            subscriptionErrorState.value = true
            // The monthly wording is used when the model requires at least monthly or is a custom
            // model.
            val message = if (!(dialogState.value as ModelData).requiresAtLeastMonthly && !(dialogState.value as ModelData).isCustomModel) {
                "Selected model requires a subscription"
            } else {
                "Selected model requires at least a monthly subscription"
            }
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, message, 0).show()
        }
    }
}
