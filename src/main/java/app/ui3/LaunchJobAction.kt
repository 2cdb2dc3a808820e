/*
 * Action that launches one coroutine in the stored scope each time it is invoked. Kind 0 animates
 * the scroll state forward through ScrollAfterDelay; any other kind runs CollectSliderJob on it
 * instead.
 */
package app.ui3

import androidx.compose.foundation.ScrollState
import app.ui5.CollectSliderJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchJobAction(_scope: CoroutineScope, _scrollState: ScrollState, _kind: Int
): () -> Unit {
    override fun invoke() {
        when (this.kind) {
            0 -> this.scope.launch { ScrollAfterDelay( scrollState ) }
            else ->  this.scope.launch {CollectSliderJob(scrollState)}
        }
    }
    private val kind = _kind
    private val scope = _scope
    private val scrollState = _scrollState
}
