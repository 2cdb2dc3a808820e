package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay

/**
 * Coroutine that applies the negated offset from [state], then the offset itself.
 * After the offsets are applied the provided [triggeredState] is set to 1.
 */
class OffsetPulseJob(
    private val state: State<Dp>,
    private val listState: MutableState<Float>,
    private val triggeredState: MutableIntState,
) {
    /**
     * Waits after applying the negative and the positive offset, and finally sets [triggeredState].
     */
    suspend operator fun invoke() {
        // The Dp value is read again before the second offset. If it changes during the wait, the
        // two offsets do not cancel out.
        listState.value = -state.value.value
        // Each wait is 13000 + 24000 = 37000 ms, so triggeredState is set only after about 74 s.
        delay(13000 + 24000)
        listState.value = state.value.value
        delay(13000 + 24000)
        triggeredState.intValue = 1
    }
}
