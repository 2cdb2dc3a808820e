package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import s2.e_2

class DelayedSpinnerJob(val onDone: () -> Unit, val spinnerState: MutableState<e_2>) {
    suspend operator fun invoke() {
        spinnerState.value = e_2(1000)
        // onDone fires 500 ms after the spinner state is replaced; cancellation skips it.
        delay(500L)
        onDone()
    }
}
