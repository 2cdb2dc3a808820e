/*
 * Handles a toggle on a subscription-gated model using toasts and Compose flags. False marks the
 * model unavailable and shows a message that depends on whether it needs a monthly plan or is
 * custom. True checks limitState against planLevel, then compares the Flux count in the view
 * model's state with the matching subscription's limit. If both checks pass, it sets limitReached,
 * calls onUpgrade or sets errorState.
 */
package app.ui3

import android.app.Activity
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import app.account.RawSubscription
import app.account.DatabaseDetails as UserState
import app.ui5.ModelData
import android.graphics.Bitmap
import app.ui5.products
import kotlin.jvm.internal.Ref

class SubscriptionToggleHandler(
    private val limitState: Ref.IntRef,
    private val planLevel: Int,
    private val activity: Activity,
    private val userSettings: SignInViewModel,
    private val subType: String,
    private val isSubscribed: Boolean,
    private val isCooldown: Boolean,
    private val onUpgrade: (Any?) -> Unit,
    private val showDialog: MutableState<Bitmap?>,
    private val modelState: MutableState<ModelData>,
    private val limitReached: MutableState<Boolean?>,
    private val errorState: MutableState<Boolean?>,
    private val creditsState: MutableIntState,
    private val showUnavailable: MutableState<Boolean?>
) : (Boolean) -> Unit {

    override fun invoke(selected: Boolean) {
        val isSubSelected = selected
        val modelSt = modelState

        if (isSubSelected) {
            // Example: limitState.element 1 with planLevel 3 only shows this toast; planLevel 4
            // skips it and goes on to the limit lookup.
            if (limitState.element > 0 && planLevel <= 3) {
                Toast.makeText(
                    activity,
                    "Only 1 Flux generation is supported at a time on your current plan",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                val userState = userSettings.state.value!! as UserState
                val subscriptions = userSettings.items.value!! as Map<*, *>
                products
                // A subType missing from the items map, or a null fluxGenerationLimit, gives a
                // limit of 0, so a count of 0 already meets it and only testers go further.
                val rawSub = if (subscriptions.keys.contains(subType)) {
                    subscriptions[subType] as RawSubscription?
                } else {
                    null
                }
                val fluxLimit = rawSub?.fluxGenerationLimit ?: 0

                if (userState.fluxImagesGenerated >= fluxLimit &&
                    !(userSettings.state.value!! as UserState).isTester
                ) {
                    Toast.makeText(activity, "You reached your daily Flux model limit", Toast.LENGTH_LONG).show()
                } else if (showDialog.value != null) {
                    if (modelSt.value.allowsImage2Image) {
                        limitReached.value = true
                    }
                } else {
                    if ((userSettings.state.value!! as UserState).isTester ||
                        isSubscribed ||
                        isCooldown) {
                        onUpgrade(null)
                    } else {
                        errorState.value = true
                    }
                    // Set to -1 whichever of onUpgrade or errorState ran.
                    creditsState.intValue = -1
                }
            }
        } else {
            showUnavailable.value = true
            val msg = if (modelSt.value.requiresAtLeastMonthly || modelSt.value.isCustomModel) {
                "Selected model requires at least a monthly subscription"
            } else {
                "Selected model requires a subscription"
            }
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
