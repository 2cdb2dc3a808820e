package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.generation.AppUtils
import kotlinx.coroutines.delay

/**
 * Performs an initial color swap, waits 7 seconds, swaps back, waits 7 more seconds,
 * and then sets [isReadyState] to 1.
 *
 * @param curColorState the state holding the current color
 * @param prevColorState the state holding the previous/target color
 * @param isReadyState state set to 1 once both steps are finished
 */
class ColorCycleJob(
    private val curColorState: MutableState<Color>,
    private val prevColorState: MutableState<Color>,
    private val isReadyState: MutableIntState,
) {
    suspend operator fun invoke() {
        // The colors must hold at least two entries, or indexing at 1 throws.
        val colors = AppUtils.colors

        curColorState.value = colors[1]
        prevColorState.value = colors[0]
        delay(7000L)

        curColorState.value = colors[0]
        prevColorState.value = colors[1]
        delay(7000L)

        // This is reached only after both 7 s waits, about 14 s in all. If the job is cancelled
        // during a delay, isReadyState is never set.
        isReadyState.intValue = 1
    }
}
