/*
 * Sets state to 125 dp at once, calls onFirst 200 ms later and onSecond 700 ms after that, 900 ms
 * from the start.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

internal class TimedSequenceCoroutine(
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val state: MutableState<Dp>,
) {
    suspend fun run() {
        state.value = 125.dp
        delay(200)
        onFirst.invoke()
        delay(700)
        onSecond.invoke()
    }
}
