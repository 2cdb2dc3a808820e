// Library branches cut from ChildPlacementLambda.kt (kept out of the build): foundation Box and Column placement (kinds 0 and 1).
// Each block is verbatim from the first commit; the number is its first line there.
// ChildPlacementLambda.kt:6
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
// ChildPlacementLambda.kt:24
    constructor(
        placeable: Placeable,
        measurable: Measurable,
        measureScope: MeasureScope,
        width: Int,
        height: Int,
        policy: BoxMeasurePolicy,
    ) : this(placeable, measurable, width, height, measureScope, policy, 0)

// ChildPlacementLambda.kt:38
            0 -> {
                // Kind 0 places one child: index and size are the container width and height, the
                // alignment comes from the BoxMeasurePolicy in extra, and the layout direction
                // comes from the MeasureScope in secondary.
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
                // Kind 1 places each child at the vertical offset stored at its own position in
                // extra. The IntArray must have at least as many entries as there are placeables,
                // or the indexing throws.
                val scope = p1 as Placeable.PlacementScope
                val placeables = layoutState as Array<Placeable>
                val placementHelper = primary as ColumnPlacementHelper
                val measureScope = secondary as MeasureScope
                val verticalPositions = extra as IntArray
                var i = 0
                for (placeable in placeables) {
                    val i1 = i + 1
                    // A child's own cross-axis alignment from AxisParentData wins, and the
                    // helper's horizontalAlignment applies only when the child has none. Both
                    // receive index minus the child's width as free space; for example, index 300
                    // and width 120 leave 180.
                    val crossAxisAlignment = (placeable.parentData as? AxisParentData)?.crossAxisAlignment
                    val layoutDirection = measureScope.layoutDirection
                    val x = if (crossAxisAlignment != null) {
                        crossAxisAlignment.align(index - placeable.width, layoutDirection)
                    } else {
                        placementHelper.horizontalAlignment.align(0, index - placeable.width, layoutDirection)
                    }
                    with(scope) {
                        placeable.place(x, verticalPositions[i])
                    }
                    // i advances once per child, so entry i of verticalPositions always pairs with
                    // the i-th placeable.
                    i = i1
                }
            }
