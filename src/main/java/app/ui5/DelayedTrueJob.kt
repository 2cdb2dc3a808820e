/*
 * Sets the flag state to true only after a 100 ms delay.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedTrueJob(val flagState: MutableState<Boolean>) {
    suspend operator fun invoke() {
        delay(100L)
        flagState.value = true
    }
}
