package app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.generation.AppUtils
import app.generation.GenerationProcess

/**
 * Runs once the user has earned the reward of an ad shown before a free generation: it hides the ad
 * notice and starts the request the way AdDisplayCoroutine does after its interstitial.
 */
class AdRewardAction(
    private val onShown: (Any?) -> Unit,
    private val request: GenerationProcess?,
    private val onSkipped: (Any?) -> Unit,
    private val noticeState: MutableState<Boolean>,
    private val modelIndexState: MutableIntState,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        noticeState.value = false
        if (AppUtils.editableTypes.contains(modelIndexState.intValue)) onShown(request) else onSkipped(request)
    }
}
