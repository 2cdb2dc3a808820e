/*
 * Callback that writes each Float it receives into the captured MutableFloatState. Both mode
 * values behave the same way.
 */
package app.ui3

import androidx.compose.runtime.MutableFloatState
import kotlin.jvm.internal.Lambda

class FloatStateSetter(
    val state: MutableFloatState,
    val mode: Int,
) : Lambda<Unit>(1), Function1<Float, Unit> {

    override fun invoke(value: Float) {
        when (mode) {
            0 -> state.floatValue = value
            else -> state.floatValue = value
        }
    }
}
