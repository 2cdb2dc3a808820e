/*
 * Callback that resets a visible and busy pair of states in one of two ways, chosen by kind.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.ui5.ToggleThenNotifyJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StateResetAction(
    private val callback: (UiAction) -> Unit,
    private val visibleState: MutableState<Boolean>,
    private val busyState: MutableState<Boolean>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Runs synchronously: it hides first, then notifies with RESET, then clears busy.
            0 -> {
                visibleState.value = false
                callback(UiAction.RESET)
                busyState.value = false
            }
            else -> CoroutineScope(Dispatchers.IO).launch {
                ToggleThenNotifyJob(callback, visibleState, busyState)
            }
        }
    }
}
