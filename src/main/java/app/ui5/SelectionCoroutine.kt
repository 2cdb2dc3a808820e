/*
 * Scrolls the pager to the page that matchKey picks for the selected prompt entry, found by the
 * key's position in the map's key order; a null match leaves the pager where it is.
 */
package app.ui5

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import app.ui3.PendingFetchImageData as ArtPrompt
import app.generation.AppUtils.getNextKey as matchKey

suspend fun selectionCoroutine(repo: PagerState, pagesState: MutableState<Map<String, Int>>, selectedState: MutableState<ArtPrompt>) {
    val keys = pagesState.value.keys.toList()
    val s = matchKey(
        selectedState.value.promptEntry,
        keys
    )
    if ( s != null) {
        // Scroll the pager to the page of the matching key
        val index = pagesState.value.keys.indexOf(
            s
        )
        repo.animateScrollToPage(index)
    }
}
