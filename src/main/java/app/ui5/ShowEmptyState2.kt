package app.ui5

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

/**
 * Assigns a fresh s2.e_2(0), waits 300 ms, then runs onDone.
 */
suspend fun showEmptyState2(onDone: () -> Unit, state: MutableState<s2.e_2>) {
    state.value = s2.e_2(0)
    delay(300)
    onDone()
}
