/*
 * True for duration minus 500 ms, e.g. 1500 of 2000, then false, then callback after 250 ms.
 */
package app.ui5

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

suspend fun flashThenCall(duration: Long, callback: () -> Unit, state: MutableState<Boolean>) {
    state.value = true
    delay(duration - 500)
    state.value = false
    delay(250)
    callback()
}
