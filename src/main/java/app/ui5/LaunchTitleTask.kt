/*
 * Starts a coroutine in the supplied scope when invoked: kind 0 runs buildTitleLoop, which scrolls
 * the pager to the index of the key AppUtils.getPreviousKey returns; other kinds run
 * selectionCoroutine with the same three values.
 */
package app.ui5

import kotlinx.coroutines.launch
import androidx.compose.foundation.pager.PagerState
import app.ui3.PendingFetchImageData
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class LaunchTitleTask(
    private val scope: CoroutineScope,
    private val store: PagerState,
    private val pages: MutableState<Map<String, Int>>,
    private val text: MutableState<PendingFetchImageData>,
    private val kind: Int,
) : () -> Unit {
    // kind selects which coroutine is started
    override fun invoke() {
        when (kind) {
            0 -> scope.launch { buildTitleLoop(store, pages, text) }
            else -> scope.launch { selectionCoroutine(store, pages, text) }
        }
    }
}
