package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import app.ui.StateUpdateAction

/**
 * Works on one state holder in two ways: as content it shows a slider for the
 * Dp value held in [stateHolder]; as a callback it stores an int under an id
 * in the map held in [stateHolder].
 */
class IntMapUpdater<T>(
    private val stateHolder: MutableState<T>,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Here stateHolder must hold a Dp; its value is truncated to Int.
        val current = (stateHolder.value as Dp).value.toInt()
        // The updater is remembered per stateHolder, so it is rebuilt only when the holder
        // changes.
        val updater = remember(stateHolder) { StateUpdateAction(stateHolder as MutableState<Any?>, 9) }
        LabeledRangeSlider(
            leftLabel = "",
            rightLabel = "",
            value = current,
            min = 5,
            max = 50,
            onChange = { updater(it) },
            onStopDrag = IgnoreIntCallback,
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
