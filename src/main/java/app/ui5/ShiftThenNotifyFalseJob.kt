/*
 * Sets the offset to -(position + 1000), so position 20 gives -1020, then reports false after 300
 * ms.
 */
package app.ui5

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

class ShiftThenNotifyFalseJob(val position: Int, val onDone: (Boolean) -> Unit, val offsetState: MutableIntState) {
    suspend operator fun invoke() {
        offsetState.intValue = -(position + 1000)
        delay(300L)
        onDone(false)
    }
}
