/*
 * Clears the flag at once, then calls onDone only after a 300 ms delay.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedFlagJob(val onDone: () -> Unit, val flagState: MutableState<Boolean>) {
    suspend operator fun invoke() {
        flagState.value = false
        delay(300L)
        onDone()
    }
}
