/*
 * Zeroes the shared Dp state, waits 250 ms, then passes "home_screen" and two nulls to the finish
 * callback.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

class ResetAfterDelay(
    private val onFinished: (String, Any?, Any?) -> Unit,
    private val state: MutableState<Dp>
) {

    suspend fun run() {
        state.value = 0.dp
        delay(250)
        onFinished("home_screen", null, null)
    }
}
