/*
 * Waits 300 ms on the caller's coroutine, then adds 45 to rotation.
 */
package app.ui3

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay

suspend fun rotateAfterDelay(rotation: MutableFloatState) {
    delay(300)
    rotation.floatValue += 45f
}
