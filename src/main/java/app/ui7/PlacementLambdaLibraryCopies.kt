// Library copies cut from PlacementLambda (left out of the build): foundation-layout Row placement (RowColumnMeasurePolicy, kind 0) and WrapContentNode placement (kind 1).
package app.ui7

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/**
 * Runs one of two placement steps chosen by kind. index and size give the container size, and
 * first, second and extra are cast per kind inside invoke. Kind 0 expects an Array<Placeable>, a
 * PlacementHelper and an IntArray of x positions.
 */
class PlacementLambdaLibraryCopies(
    val index: Int,
    val size: Int,
    val kind: Int,
    val first: Any,
    val second: Any,
    val extra: Any,
) {
    /**
     * Builds the kind 1 form: first is the alignment node, second is the single child, and extra
     * is the MeasureScope that supplies the layout direction.
     */
    constructor(
        first: AlignmentCallbackNode,
        index: Int,
        second: Placeable,
        size: Int,
        extra: MeasureScope,
    ) : this(
        index = index,
        size = size,
        kind = 1,
        first = first,
        second = second,
        extra = extra,
    )

    fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val scope = p1 as Placeable.PlacementScope
                val placeables = first as Array<Placeable>
                val placementHelper = second as PlacementHelper
                val horizontalPositions = extra as IntArray
                var i = 0
                for (placeable in placeables) {
                    val i1 = i + 1
                    // The y offset comes from the child's own cross-axis alignment when it has
                    // one, called with LayoutDirection.Ltr fixed; otherwise it comes from the
                    // helper's verticalAlignment. Both receive index minus the child's height; for
                    // example, height 48 and child 20 leave 28.
                    val crossAxisAlignment = (placeable.parentData as? AxisParentData)?.crossAxisAlignment
                    with(scope) {
                        placeable.place(
                            horizontalPositions[i],
                            if (crossAxisAlignment != null) {
                                crossAxisAlignment.align(
                                    index - placeable.height,
                                    LayoutDirection.Ltr,
                                )
                            } else {
                                placementHelper.verticalAlignment.align(
                                    0,
                                    index - placeable.height,
                                )
                            },
                        )
                    }
                    i = i1
                }
            }
            1 -> {
                val scope = p1 as Placeable.PlacementScope
                val node = first as AlignmentCallbackNode
                val placeable = second as Placeable
                with(scope) {
                    // alignmentCallback receives the space left on each axis plus the layout
                    // direction, and returns the position. With index 200, size 100 and a 50 by 40
                    // child it receives IntSize(150, 60).
                    placeable.place(
                        node.alignmentCallback(
                            IntSize(
                                index - placeable.width,
                                size - placeable.height,
                            ),
                            (extra as MeasureScope).layoutDirection,
                        ),
                    )
                }
            }
        }
    }
}
