package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Sets the given state to true after a delay.
 */
suspend fun EnableAfterDelay(enabledState: MutableState<Boolean>) {
    // Waits 500 ms before enabling; the calling coroutine stays suspended until then.
    delay(500)
    enabledState.value = true
}
