package app.ui5

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Resets the status state, waits, then launches the background task on the given states.
 */
suspend fun StartSequence(
    statusState: MutableState<Dp>,
    pendingState: MutableState<Any?>,
    countState: MutableState<Any?>,
    resultState: MutableState<Any?>
) {
    // Status is reset before the pause, so observers see the reset first.
    statusState.value = 0.dp
    delay(500)
    // Runs in a new IO scope not tied to the caller, so this returns without waiting.
    CoroutineScope(Dispatchers.IO).launch {
        ModelImageMergeCoroutine(pendingState, countState, resultState, null).invokeSuspend(Unit)
    }
}
