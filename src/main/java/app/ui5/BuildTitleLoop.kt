package app.ui5

import app.generation.AppUtils
import app.ui3.PendingFetchImageData
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun buildTitleLoop(
    store: PagerState,
    keys: MutableState<Map<String, Int>>,
    pages: MutableState<PendingFetchImageData>
) {
    val promptTitles = keys.value.keys.toList()
    val prev = AppUtils.getPreviousKey(pages.value.promptEntry, promptTitles)
    // No scroll when getPreviousKey returns null; the key's position in the map's key order is
    // the page index.
    if (prev != null) {
        val i = keys.value.keys.indexOf(prev)
        store.animateScrollToPage(i)
    }
}
