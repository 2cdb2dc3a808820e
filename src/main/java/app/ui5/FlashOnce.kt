/*
 * Holds the flag true for one second, then resets it to false.
 */
package app.ui5

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

suspend fun flashOnce(flag: MutableState<Boolean>) {
    flag.value = true
    delay(1000L)
    flag.value = false
}
