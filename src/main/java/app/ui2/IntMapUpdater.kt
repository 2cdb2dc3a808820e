package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Works on one state holder in two ways: as content it shows a slider for the
 * Dp value held in [stateHolder]; as a callback it stores an int under an id
 * in the map held in [stateHolder].
 */
class IntMapUpdater<T>(
    private val stateHolder: MutableState<T>,
) {
    @Composable
    operator fun invoke() {
        // Here stateHolder must hold an s2.e_2; its value is truncated to Int.
        val current = (stateHolder.value as s2.e_2).a.toInt()
        // The updater is remembered per stateHolder, so it is rebuilt only when the holder
        // changes.
        labeledRangeSlider(
            label = "",
            resetLabel = "",
            value = current,
            minValue = 5,
            maxValue = 50,
            onValueChange = remember(stateHolder) { app.ui4.StateUpdater(stateHolder, 9) },
            onValueChangeFinished = IgnoreIntCallback,
        )
    }

    @Suppress("UNCHECKED_CAST")
    operator fun invoke(id: String, value: Int) {
        // A new map is built so the state gets a new value; a missing id is added, an existing one
        // overwritten.
        val map = (stateHolder.value as Map<String, Int>).toMutableMap()
        map[id] = value
        stateHolder.value = map as T
    }
}
