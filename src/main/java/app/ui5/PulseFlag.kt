/*
 * Sets the shared flag to true, suspends for 500 ms, then sets it back to false.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class PulseFlag(
    private val state: MutableState<Boolean>
) {

    suspend fun run() {
        state.value = true
        delay(500)
        state.value = false
    }
}
