/*
 * After a half-second wait, moves the scroll position according to the pending scroll request and
 * resets the gallery loading flag. It then clears isLoading after a further 300 ms.
 */
package app.ui3

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.delay
import app.account.GalleryManager

suspend fun LoadStatusTask(
    scrollState: ScrollState,
    scrollRequest: MutableState<ScrollRequests>,
    savedPositions: MutableState<Map<ImageSource, Int>>,
    currentSource: MutableState<ImageSource>,
    restorePositions: MutableState<Map<ImageSource, Int>>,
    isLoading: MutableState<Boolean>,
) {
    delay(500L)
    when (scrollRequest.value) {
        ScrollRequests.TOP -> {
            scrollState.scrollTo(0)
            // TOP and SAVED are one-shot requests that leave RESTORE behind, so the next run
            // scrolls to restorePositions instead.
            scrollRequest.value = ScrollRequests.RESTORE
        }
        ScrollRequests.SAVED -> {
            // Here and in the RESTORE case, !! throws if the map has no entry for the current
            // source.
            val position = savedPositions.value[currentSource.value]!!
            scrollState.scrollTo(position)
            scrollRequest.value = ScrollRequests.RESTORE
        }
        ScrollRequests.RESTORE -> {
            val position = restorePositions.value[currentSource.value]!!
            scrollState.scrollTo(position)
        }
        else -> {}
    }
    if (currentSource.value == ImageSource.GALLERY) {
        // The !! throws if the flag holds no value.
        val loading = GalleryManager.loadingFlag.value!!
        // Replace the flag with a fresh one once it has been set
        if (loading) {
            GalleryManager.loadingFlag = MutableLiveData(false)
        }
    }
    delay(300L)
    isLoading.value = false
}
