/*
 * Turns an optional GenerationProcess into a task handle that runs image generation. Each
 * invocation casts its argument and builds a GenerateImageAction from the constructor's view
 * model, flags, model key, scope, callbacks and Compose states. It then passes that action to
 * UiHelpers.createTaskHandle with a Default-dispatcher scope. The constructor fields are only read
 * here and handed on, so the states they hold are shared with whatever the action does.
 */
package app.ui3

import android.app.Activity
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import app.generation.GenerationProcess
import app.ui2.UiHelpers
import app.util.CoroutineScopeHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class LaunchGenerationHandler(
    private val viewModel: SignInViewModel,
    private val isPaid: Boolean,
    private val isRetry: Boolean,
    private val isDailyLimited: Boolean,
    private val modelKey: String,
    private val scope: CoroutineScope,
    private val onSuccess: (Any?) -> Unit,
    private val onFailure: (Any?) -> Unit,
    private val loadingState: MutableState<Boolean?>,
    private val premiumState: MutableState<Boolean?>,
    private val adState: MutableState<Boolean?>,
    private val sizeOption: Any,
    private val statusState: MutableState<Boolean?>,
    private val messageState: MutableState<Boolean?>,
    private val limitState: MutableIntState,
    private val activity: Activity,
    private val modelOptions: Any,
    private val toastState: MutableState<Boolean?>,
    private val dialogState: MutableState<Boolean?>,
    private val bannerState: MutableState<Boolean?>,
    private val banState: MutableIntState,
    private val promptState: MutableState<Boolean?>,
    private val resultState: MutableState<Boolean?>
) : (Any?) -> Any? {

    /**
     * process is the request to send again, or null for a new one; anything else throws ClassCastException.
     */
    override fun invoke(process: Any?): Any? {
        // The request is passed on as cast; sizeOption and modelOptions are cast only at this
        // call, so a wrong type for either throws ClassCastException on invocation rather than at
        // construction.
        val request = process as GenerationProcess?
        return UiHelpers.createTaskHandle(
            CoroutineScopeHolder.scopeFor(Dispatchers.Default),
            null,
            0,
            GenerateImageAction(
                viewModel, isPaid, isRetry, isDailyLimited, modelKey, scope, onSuccess, request, onFailure,
                loadingState, premiumState, adState, sizeOption as adhelpers.AdHolder, statusState, messageState, limitState,
                activity, modelOptions as app.ads.AdController, toastState, dialogState, bannerState, banState, promptState,
                resultState, null
            ),
            3
        )
    }
}
