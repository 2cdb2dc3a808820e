/*
 * Suspend block that clears the loading state, marks the ad view visible, waits 1.5 seconds, and
 * shows the holder's interstitial if one is loaded. It then reports the request config to onShown
 * or onSkipped.
 */
package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import adhelpers.AdCallback
import adhelpers.AdHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.generation.GenerationProcess as ImageRequest
import app.generation.AppUtils

class AdDisplayCoroutine(
    val adManager: AdHolder,
    val onShown: (Any?) -> Unit,
    val config: ImageRequest?,
    val onSkipped: (Any?) -> Unit,
    val loadingState: MutableState<Any?>,
    val visible: MutableState<Any?>,
    val adCountState: MutableIntState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = null
        visible.value = true
        delay(1500L)
        val interstitial = adManager.interstitial
        if (interstitial != null) {
            // The callback is attached before show so that the ad's full-screen events reach
            // AdCallback.
            interstitial.fullScreenContentCallback = AdCallback(adManager, 0)
            interstitial.show(adManager.activity)
        }
        // The branch depends only on whether adCountState is in AppUtils.editableTypes, not on
        // whether an ad was shown, and config may be null.
        if (AppUtils.editableTypes.contains(adCountState.intValue)) {
            onShown.invoke(config)
        } else {
            onSkipped.invoke(config)
        }
    }
}
