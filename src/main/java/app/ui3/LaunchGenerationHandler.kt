package app.ui3

import android.app.Activity
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import app.generation.GenerationProcess
import app.ui2.UiHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Each call packs every captured state and the request into a new GenerateImageAction.
 */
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
     * process must be a GenerationProcess, or this throws ClassCastException.
     */
    override fun invoke(process: Any?): Any? {
        val request = process as GenerationProcess
        // The action is handed to a scope built for Dispatchers.Default, not to the caller's
        // scope, which is only forwarded to the action. Whatever createTaskHandle returns is
        // passed back to the caller.
        return UiHelpers.createTaskHandle(
            CoroutineScopeHolder.scopeFor(Dispatchers.Default),
            null,
            0,
            GenerateImageAction(
                viewModel = viewModel,
                isPaid = isPaid,
                isRetry = isRetry,
                isDailyLimited = isDailyLimited,
                modelKey = modelKey,
                scope = scope,
                onSuccess = onSuccess,
                request = request,
                onFailure = onFailure,
                loadingState = loadingState,
                premiumState = premiumState,
                adState = adState,
                sizeOption = sizeOption,
                statusState = statusState,
                messageState = messageState,
                limitState = limitState,
                activity = activity,
                modelOptions = modelOptions,
                toastState = toastState,
                dialogState = dialogState,
                bannerState = bannerState,
                banState = banState,
                promptState = promptState,
                resultState = resultState
            ),
            3
        )
    }
}
