package app.ui3

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay

/**
 * Sets the offset to -45, waits 300 ms and then runs the callback.
 */
suspend fun delayedOffsetCoroutine(
    onDone: () -> Unit,
    sliderState: MutableFloatState
) {
    sliderState.floatValue = -45f
    // delay is cancellable, so cancelling during the wait skips onDone.
    delay(300)
    onDone()
}
