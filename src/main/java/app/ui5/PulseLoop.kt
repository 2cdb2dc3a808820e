/*
 * Toggles state true then false every 1.5 s, for 1000 cycles (about 50 minutes).
 */
package app.ui5

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

suspend fun pulseLoop(state: MutableState<Boolean>) {
    repeat(1000) {
        state.value = true
        delay(1500)
        state.value = false
        delay(1500)
    }
}
