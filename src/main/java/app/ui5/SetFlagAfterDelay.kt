/*
 * Clears the shared flag immediately, then after 200 ms passes false to the result callback.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class SetFlagAfterDelay(
    private val onResult: (Boolean) -> Unit,
    private val state: MutableState<Boolean>
) {

    suspend fun run() {
        state.value = false
        delay(200)
        onResult(false)
    }
}
