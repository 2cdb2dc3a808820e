package app.ui3

import androidx.compose.runtime.MutableState
import app.account.GalleryManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun SplashSequenceJob(
    isLoading: MutableState<Boolean>,
    isFinished: MutableState<Boolean>,
    isReady: MutableState<Boolean>,
    flowOwner: GalleryManager
) {
    isLoading.value = false
    isFinished.value = false
    isReady.value = true
    delay(1_000)
    // Runs in its own IO scope, so the splash timing never waits for loadGalleryIndex.
    CoroutineScope(Dispatchers.IO).launch {
        flowOwner.loadGalleryIndex()
    }
    delay(1500)
    // Set about 2.5 s after start, whatever the request change is doing.
    isFinished.value = true
}
