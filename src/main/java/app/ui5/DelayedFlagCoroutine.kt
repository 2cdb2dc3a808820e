/*
 * Clears visible at once, then calls onDone 300 ms later; onDone runs only if the coroutine is not
 * cancelled during that delay.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class DelayedFlagCoroutine(
    private val onDone: () -> Unit,
    private val visible: MutableState<Boolean>,
) {
    suspend fun run() {
        visible.value = false
        delay(300)
        onDone.invoke()
    }
}
