package app.ui7

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Density

/**
 * kind 0 places a single box child, kind 1 places column children, and any other kind reacts to
 * layout coordinates.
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
    /**
     * This is the single-child box form: width and height are stored as index and size.
     */
    constructor(
        placeable: Placeable,
        measurable: Measurable,
        measureScope: MeasureScope,
        width: Int,
        height: Int,
        policy: BoxMeasurePolicy,
    ) : this(placeable, measurable, width, height, measureScope, policy, 0)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                BoxSupport.placeWithAlignment(
                    placementScope = (p1 as Placeable.PlacementScope),
                    placeable = (layoutState as Placeable),
                    measurable = (primary as Measurable),
                    layoutDirection = (secondary as MeasureScope).layoutDirection,
                    containerWidth = index,
                    containerHeight = size,
                    alignment = (extra as BoxMeasurePolicy).alignment,
                )
            }
            1 -> {
                val scope = p1 as Placeable.PlacementScope
                val placeables = layoutState as Array<Placeable>
                val placementHelper = primary as ColumnPlacementHelper
                val measureScope = secondary as MeasureScope
                val verticalPositions = extra as IntArray
                var i = 0
                for (placeable in placeables) {
                    val i1 = i + 1
                    val crossAxisAlignment = (placeable.parentData as? AxisParentData)?.crossAxisAlignment
                    val layoutDirection = measureScope.layoutDirection
                    val x = if (crossAxisAlignment != null) {
                        // index holds the container width here. A width of 120 with an 80-wide
                        // child leaves 40 of cross-axis space.
                        crossAxisAlignment.align(index - placeable.width, layoutDirection)
                    } else {
                        placementHelper.horizontalAlignment.align(0, index - placeable.width, layoutDirection)
                    }
                    with(scope) {
                        placeable.place(x, verticalPositions[i])
                    }
                    i = i1
                }
            }
            else -> {
                // Nothing happens while primary is false.
                val coordinates = p1 as LayoutCoordinates
                if ((primary as MutableState<Boolean>).value) {
                    val positionX = coordinates.d(Offset.Zero).x
                    val positionDp = with(layoutState as Density) { positionX.toDp().value }
                    // The accepted range in dp runs from minus a sixth of index up to size. index
                    // 300 gives a lower bound of -50, through integer division before negation.
                    val lowerBound = -(index / 3).toFloat() / 2
                    val upperBound = size.toFloat()
                    // While secondary is false, this branch always runs, whatever the position.
                    // After that, secondary stays true and only extra follows the range check.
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
