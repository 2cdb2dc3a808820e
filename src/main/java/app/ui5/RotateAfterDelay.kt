/*
 * After the given delay, adds 45 to the rotation value, so two calls take it from 0 to 90.
 */
package app.ui5

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay

class RotateAfterDelay(
    private val delayMillis: Long,
    private val rotation: MutableFloatState
) {

    suspend fun run() {
        delay(delayMillis)
        rotation.floatValue = rotation.floatValue + 45f
    }
}
