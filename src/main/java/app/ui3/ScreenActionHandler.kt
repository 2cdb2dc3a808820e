/*
 * Routes each UiAction from the screen to its effect. GENERATE hands onNavigate the selected
 * model, the keys of the chosen model map and a follow-up callback. Most other actions only raise
 * a dialog or menu flag, and RESET restores the model and its sampler settings. The handler keeps
 * only references to caller-owned states and callbacks, changes those states directly and keeps
 * nothing between calls. Actions are compared by identity, so an action that matches no branch
 * does nothing.
 */
package app.ui3

import android.app.Activity
import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import app.generation.AppUtils
import app.generation2.GenerationManager
import app.ui5.ModelData
import kotlin.jvm.internal.Ref

class ScreenActionHandler(
    val onNavigate: (ModelData, List<String>, Any) -> Unit,
    val onOpenGallery: () -> Unit,
    val promptImageBitmap: MutableState<ModelData>,
    val promptImageModel: MutableState<Map<String, ModelData>>,
    val launcher: Int,
    val context: Activity,
    val viewModel: SignInViewModel,
    val sessionCookie: String,
    val showSubscriptionDialog: Boolean,
    val isLoggedIn: Boolean,
    val clickAction: (Any?) -> Unit,
    val prompt: MutableState<Bitmap?>,
    val isGenerating: MutableState<Boolean?>,
    val showExitDialog: MutableState<Boolean?>,
    val loraScale: MutableIntState,
    val isCacheInProgress: MutableState<Boolean?>,
    val showStylePicker: MutableState<Boolean?>,
    val showErrorDialog: MutableState<Boolean?>,
    val showMenu: MutableState<Boolean?>,
    val showSubscriptions: MutableState<Boolean?>,
    val showCreditsDialog: MutableState<Boolean?>,
    val showLoraRequiredDialog: MutableState<Boolean?>,
    val pendingImage: MutableState<Map<String, ModelData>>,
    val loraSearchText: MutableIntState,
    val samplerScale: MutableFloatState,
    val samplerIndex: MutableIntState,
    val loraStrength: MutableFloatState,
    val useDefaultLora: MutableIntState,
    val selectedLoraId: MutableState<String?>,
    val showOtherOptions: MutableState<Boolean?>,
    val showSettingsDialog: MutableState<Boolean?>,
    val showCameraDialog: MutableState<Boolean?>,
    val showFeaturedEdits: MutableState<Boolean?>,
) : Function1<UiAction, Unit> {
    override fun invoke(action: UiAction) {
        if (action === UiAction.GENERATE) {
            // Only the "flux_dev" type takes the queue-aware callback. Every other type goes to
            // SubscriptionCheckCallback.
            val isFluxDev = promptImageBitmap.value.sdType == "flux_dev"
            if (isFluxDev) {
                // Counts flux work already in flight: downloads whose pending fetch data is flux,
                // plus active requests marked flux. A null map value makes !! throw
                // NullPointerException. For example, 2 such downloads and 1 active request give
                // totalInQueue 3.
                val queued: Int =
                    GenerationManager.downloadStatuses.value!!.values.count { it.pendingFetchImageData.isFlux }
                val generating: Int =
                    GenerationManager.activeRequests.value!!.values.count { it.isFlux }
                val totalInQueue = queued + generating

                // The count reaches the callback boxed in a Ref.IntRef, a mutable int cell, rather
                // than as a plain value.
                onNavigate(
                    promptImageBitmap.value, promptImageModel.value.keys.toList(),
                    SubscriptionToggleHandler(
                        Ref.IntRef().apply { element = totalInQueue },
                        launcher,
                        context,
                        viewModel,
                        sessionCookie,
                        showSubscriptionDialog,
                        isLoggedIn,
                        clickAction,
                        prompt,
                        promptImageBitmap,
                        isGenerating,
                        showExitDialog,
                        loraScale,
                        isCacheInProgress
                    )
                )
            } else {
                // This path passes no queue count, launcher or session cookie.
                onNavigate(
                    promptImageBitmap.value, promptImageModel.value.keys.toList(),
                    SubscriptionCheckCallback(
                        viewModel,
                        showSubscriptionDialog,
                        isLoggedIn,
                        clickAction,
                        context,
                        prompt,
                        promptImageBitmap,
                        isGenerating,
                        showExitDialog,
                        loraScale,
                        isCacheInProgress
                    )
                )
            }
        } else if (action === UiAction.PICK_IMAGE) {
            onOpenGallery()
        } else if (action === UiAction.PICK_STYLE) {
            showStylePicker.value = true
        } else if (action === UiAction.REMOVE_IMAGE) {
            // Clears the picked bitmap only; the model selection stays.
            prompt.value = null
        } else if (action === UiAction.PERMISSION) {
            showErrorDialog.value = true
        } else if (action === UiAction.SHOW_MENU) {
            showMenu.value = true
        } else if (action === UiAction.SUBSCRIPTIONS) {
            showSubscriptions.value = true
        } else if (action === UiAction.VERSION) {
            showCreditsDialog.value = true
        } else if (action === UiAction.IMAGE_LABEL) {
            // Unlike the other dialog actions, this one lowers its flag instead of raising it.
            showLoraRequiredDialog.value = false
        } else if (action === UiAction.RESET) {
            // RESET needs pendingImage to hold the key "runware+100@1". A missing entry makes !!
            // throw NullPointerException before any other state changes.
            promptImageBitmap.value = pendingImage.value["runware+100@1"]!!
            promptImageModel.value = emptyMap()
            prompt.value = null
            loraScale.intValue = -1
            // Reads sdType after the assignment above, so steps and cfg scale come from the
            // restored model, not from the one being replaced.
            val settingsPair = AppUtils.getSamplerSettings(promptImageBitmap.value.sdType)
            loraSearchText.intValue = settingsPair.steps
            samplerScale.floatValue = settingsPair.cfgScale
            // The remaining values are fixed defaults: index 0, strength 0.8, flag 1 and no
            // selected id.
            samplerIndex.intValue = 0
            loraStrength.floatValue = 0.8f
            useDefaultLora.intValue = 1
            selectedLoraId.value = null
        } else if (action === UiAction.OTHER_OPTIONS) {
            showOtherOptions.value = true
        } else if (action === UiAction.SHOW_MODELS) {
            showSettingsDialog.value = true
        } else if (action === UiAction.SHOW_LORA_MODELS) {
            showCameraDialog.value = true
        } else if (action === UiAction.SHOW_FEATURED_EDITS) {
            showFeaturedEdits.value = true
        }
    }
}
