package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Sets the flag, then passes the message to the callback after a delay.
 */
suspend fun NotifyAfterDelay(
    callback: (String) -> Unit,
    message: String,
    flagState: MutableState<Boolean>
) {
    // The flag is raised 200 ms before the callback receives the message.
    flagState.value = true
    delay(200)
    callback(message)
}
