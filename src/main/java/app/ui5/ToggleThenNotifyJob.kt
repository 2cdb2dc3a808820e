/*
 * Sets the flag true, waits 200 ms, then passes onDone the text value read after the wait, so
 * edits made during the delay are included.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ToggleThenNotifyJob(val onDone: (String) -> Unit, val flagState: MutableState<Boolean>, val textState: MutableState<String>) {
    suspend operator fun invoke() {
        flagState.value = true
        delay(200L)
        val t = textState.value
        onDone(t)
    }
}
