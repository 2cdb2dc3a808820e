/*
 * Waits five seconds, then sets the flag state to false for its observers.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedEmptyListJob(val flagState: MutableState<Boolean>) {
    suspend operator fun invoke() {
        delay(5000L)
        flagState.value = false
    }
}
