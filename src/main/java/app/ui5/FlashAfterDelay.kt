/*
 * Sets state to 1, then after 300 ms calls callback with true.
 */
package app.ui5

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableIntState

suspend fun flashAfterDelay(callback: (Boolean) -> Unit, state: MutableIntState) {
    state.intValue = 1
    delay(300)
    callback(true)
}
