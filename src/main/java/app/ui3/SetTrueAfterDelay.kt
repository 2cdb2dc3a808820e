/*
 * Suspends for 100 ms, then sets flag to true.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun setTrueAfterDelay(flag: MutableState<Boolean>) {
    delay(100L)
    flag.value = true
}
