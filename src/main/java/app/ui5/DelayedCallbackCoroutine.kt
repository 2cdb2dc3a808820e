/*
 * Sets the Dp state to zero, then calls onDone after a 300 ms pause.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

suspend fun DelayedCallbackCoroutine(
    onDone: () -> Unit,
    visible: MutableState<Dp>
) {
    visible.value = 0.dp
    kotlinx.coroutines.delay(300)
    onDone.invoke()
}
