package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * One polling step: once the counter reaches 4000 while active, polling is
 * switched off and the counter reset; while still active, waits a second and
 * adds 1000 to the counter.
 */
suspend fun pollingCoroutine(
    scrollState: MutableIntState,
    isActive: MutableState<Boolean?>
) {
    // The reset is checked before the increment, so reaching 4000 stops polling on the following
    // call, and that call adds nothing.
    if (scrollState.intValue >= 4000 && isActive.value == true) {
        isActive.value = false
        scrollState.intValue = 0
    }
    if (isActive.value == true) {
        delay(1000)
        scrollState.intValue += 1000
    }
}
