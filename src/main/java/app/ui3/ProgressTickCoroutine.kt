/*
 * Each tick waits one second, then adds 1000 to the progress value: three ticks give 3000.
 */
package app.ui3

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

class ProgressTickCoroutine(
    private val progressState: MutableIntState
) {
    suspend fun tick() {
        delay(1000)
        val next = progressState.intValue + 1000
        progressState.intValue = next
    }
}
