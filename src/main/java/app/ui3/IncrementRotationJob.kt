/*
 * Waits one second, then adds 45 to the given float state.
 */
package app.ui3

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay

suspend fun IncrementRotationJob(destroyState: MutableFloatState) {
    delay(1000)
    destroyState.floatValue += 45f
}
