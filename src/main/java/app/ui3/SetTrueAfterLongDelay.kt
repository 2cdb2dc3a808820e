/*
 * Suspends for 1500 ms, then sets flag true; a cancellation during the wait skips it.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun setTrueAfterLongDelay(flag: MutableState<Boolean>) {
    delay(1500L)
    flag.value = true
}
