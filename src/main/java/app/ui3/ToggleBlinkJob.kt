/*
 * Flips the toggle and holds for 300 ms when the source value equals the first element of the
 * threshold pair; otherwise it forces the toggle on.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ToggleBlinkJob(
    sourceState: MutableState<Any?>,
    thresholdState: MutableState<Pair<Any?, Any?>>,
    toggleState: MutableState<Boolean>
) {
    if (sourceState.value == thresholdState.value.first) {
        toggleState.value = !toggleState.value
        delay(300)
    } else {
        toggleState.value = true
    }
}
