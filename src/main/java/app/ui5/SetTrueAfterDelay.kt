/*
 * Sets the flag to true once a 300 ms delay ends.
 */
package app.ui5

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

suspend fun setTrueAfterDelay(flag: MutableState<Boolean>) {
    delay(300)
    flag.value = true
}
