/*
 * A callback that takes LayoutCoordinates and writes values, converted from pixels to Dp with the
 * given density, into caller-owned states. Mode 0 writes the height and width on every call. Other
 * modes write the window y or the height once, guarded by a Boolean flag held in state.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class PressLambda(
    val density: Density,
    val state: MutableState<*>,
    val offset: MutableState<Dp>,
    val mode: Int,
) : (LayoutCoordinates) -> Unit {

    /**
     * The casts are unchecked because of erasure. The caller must pass a Dp state for mode 0 and a
     * Boolean state otherwise, or a later read fails.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(coordinates: LayoutCoordinates) {
        when (mode) {
            0 -> {
                // mode 0 keeps the measured height in state and the width in offset
                (state as MutableState<Dp>).value = with(density) { coordinates.size.height.toDp() }
                offset.value = with(density) { coordinates.size.width.toDp() }
            }
            1 -> {
                // only the first placement is recorded
                val positioned = state as MutableState<Boolean>
                if (!positioned.value) {
                    positioned.value = true
                    offset.value = with(density) { coordinates.localToWindow(Offset.Zero).y.toDp() }
                }
            }
            else -> {
                // Modes other than 0 and 1 record the measured height, not the window position,
                // under the same once-only flag.
                val positioned = state as MutableState<Boolean>
                if (!positioned.value) {
                    positioned.value = true
                    offset.value = with(density) { coordinates.size.height.toDp() }
                }
            }
        }
    }
}
