/*
 * After one second, increases the rotation state by 45, e.g. 90 to 135.
 */
package app.ui5

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableFloatState

suspend fun rotateBy45(rotation: MutableFloatState) {
    delay(1000)
    rotation.floatValue += 45f
}
