package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Clears the flag, waits, then notifies the callback with true.
 */
suspend fun FlashThenNotify(
    onDone: (Boolean) -> Unit,
    flagState: MutableState<Boolean>
) {
    flagState.value = false
    // The flag stays false for 200 ms before the callback receives true.
    delay(200)
    onDone(true)
}
