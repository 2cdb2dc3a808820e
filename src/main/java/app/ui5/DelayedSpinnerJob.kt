/*
 * Sets the spinner size to 1000 dp at once, then calls onDone after 500 ms, or never if the
 * coroutine is cancelled first.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class DelayedSpinnerJob(val onDone: () -> Unit, val spinnerState: MutableState<Dp>) {
    suspend operator fun invoke() {
        spinnerState.value = 1000.dp
        delay(500L)
        onDone()
    }
}
