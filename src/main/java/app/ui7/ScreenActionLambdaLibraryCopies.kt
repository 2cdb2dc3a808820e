// Library copies cut from ScreenActionLambda (left out of the build): foundation Box placement (BoxMeasurePolicy placeInBox, kind 0).
package app.ui7

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Ref

/**
 * Kind 0 places every child of a box layout; any other kind does nothing. The six fields are, in
 * order: the placeables, their measurables, the MeasureScope, the width ref, the height ref and
 * the BoxMeasurePolicy.
 */
class ScreenActionLambdaLibraryCopies(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val fifth: Any,
    val sixth: Any,
    val kind: Int,
) {
    fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val scope = p1 as Placeable.PlacementScope
                val placeables = first as Array<Placeable?>
                val measurables = second as List<Measurable>
                val layoutScope = third as MeasureScope
                val containerWidth = fourth as Ref.IntRef
                val containerHeight = fifth as Ref.IntRef
                val policy = sixth as BoxMeasurePolicy

                var i = 0
                for (placeable in placeables) {
                    // The width and height are whatever the refs hold when placement runs. Each
                    // placeables entry is cast to non-null, so a null entry throws. measurables
                    // must be at least as long as placeables, since they are read by the same
                    // index.
                    BoxSupport.placeWithAlignment(
                        placementScope = scope,
                        placeable = placeable as Placeable,
                        measurable = measurables[i],
                        layoutDirection = layoutScope.layoutDirection,
                        containerWidth = containerWidth.element,
                        containerHeight = containerHeight.element,
                        alignment = policy.alignment,
                    )
                    i++
                }
            }
        }
    }
}
