/*
 * Decides, after a short wait, whether to show an ad or to run a dialog-dismiss action instead. It
 * first sets isLoading to null and isReady to true, then pauses 1.5 seconds. After that it
 * compares the user's imagesGenerated with the view model's adInterval. The ad controller receives
 * an AdRewardAction built from the show, dismiss, generation and focus inputs.
 */
package app.ui3

import android.app.Activity
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import app.account.DatabaseDetails as UserState
import app.ads.AdController
import app.generation.GenerationProcess as ImageRequest
import app.ui.AdRewardAction
import kotlinx.coroutines.delay

suspend fun InterstitialAdJob(
    viewModel: SignInViewModel,
    adController: AdController,
    isLoading: MutableState<Boolean?>,
    isReady: MutableState<Boolean>,
    onShow: (Any?) -> Unit,
    config: ImageRequest?,
    onDismiss: (Any?) -> Unit,
    generationState: MutableState<Boolean>,
    focusState: MutableIntState,
    activity: Activity,
    isDialogOpen: MutableState<Boolean>
) {
    isLoading.value = null
    isReady.value = true
    delay(1_500)
    // This cast and the one on state throw if adInterval does not hold an Int or if state is not a
    // DatabaseDetails, which ends the job before any action runs.
    val intervalCount =
        viewModel.adInterval.value as Int
    val state = viewModel.state.value
    val adCount = (state as UserState).imagesGenerated

    // The ad is only shown while the user's ad count is below the interval; otherwise the fallback action runs
    val ad = adCount < intervalCount
    val onReward = AdRewardAction(onShow, config, onDismiss, generationState, focusState, 2)
    val onSkip = DialogDismissAction(activity, isDialogOpen, 1)
    // With adInterval 3, an imagesGenerated of 2 shows the ad, while 3 or more runs onSkip.
    if (ad) {
        adController.showAd(onReward)
    } else {
        onSkip()
    }
}
