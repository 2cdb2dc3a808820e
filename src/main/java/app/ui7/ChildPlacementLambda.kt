/*
 * Tracks whether an element's horizontal window position falls inside a range, as a callback that
 * receives LayoutCoordinates, and records the result in shared Boolean states. kind is not
 * consulted; every call takes the same path.
 */
package app.ui7

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density

/**
 * Reacts to layout coordinates.
 */
class ChildPlacementLambda(
    val layoutState: Any,
    val primary: Any,
    val index: Int,
    val size: Int,
    val secondary: Any,
    val extra: Any,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            else -> {
                val coordinates = p1 as LayoutCoordinates
                // Nothing is read or written while the flag in primary is false.
                if ((primary as MutableState<Boolean>).value) {
                    val positionX = coordinates.localToWindow(Offset.Zero).x
                    val positionDp = with(layoutState as Density) { positionX.toDp().value }
                    // The range runs, in dp, from minus half of index/3 up to size. The integer
                    // division happens first, so an index of 300 gives a lower bound of -50.
                    val lowerBound = -(index / 3).toFloat() / 2
                    val upperBound = size.toFloat()
                    // While secondary is false, a call sets both flags whatever the position.
                    // After that, only the range test decides extra, and secondary stays true.
                    if (positionDp >= lowerBound && positionDp <= upperBound || !(secondary as MutableState<Boolean>).value) {
                        (secondary as MutableState<Boolean>).value = true
                        (extra as MutableState<Boolean>).value = true
                    } else {
                        (extra as MutableState<Boolean>).value = false
                    }
                }
            }
        }
    }
}
