package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Resets the status state, waits, then launches the background task on the given states.
 */
suspend fun StartSequence(
    statusState: MutableState<s2.e_2>,
    pendingState: MutableState<Any?>,
    countState: MutableState<Any?>,
    resultState: MutableState<Any?>
) {
    // Status is reset before the pause, so observers see the reset first.
    statusState.value = s2.e_2(0)
    delay(500)
    // Runs in a new IO scope not tied to the caller, so this returns without waiting.
    CoroutineScope(Dispatchers.IO).launch {
        ModelImageMergeCoroutine(pendingState, countState, resultState)
    }
}
