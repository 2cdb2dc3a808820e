/*
 * Sizes a box-style layout whose children stack over one another. The box takes the larger of its
 * minimum size and its largest ordinary child. Children whose BoxChildData sets matchParentSize do
 * not affect that size; they are measured later, fixed to the size the other children produced.
 * The size and the measured placeables then go to a placement lambda. Equality on the two
 * constructor values means separately built policies with the same alignment and flag compare
 * equal.
 */
package app.ui7

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Ref

class BoxMeasurePolicy(val alignment: Alignment, val propagateMinConstraints: Boolean) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // With no children the box takes exactly its minimum size and places nothing; under loose
        // incoming constraints that is 0 by 0.
        if (measurables.isEmpty()) {
            return layout(
                constraints.minWidth,
                constraints.minHeight,
                emptyMap(),
            ) {}
        }
        // Loose mode zeroes the minimums so a child may be smaller than the box: a 100-wide
        // minimum still lets a child measure at 80 and be aligned inside the extra space.
        val childConstraints =
            if (propagateMinConstraints) constraints else constraints.copy(minWidth = 0, minHeight = 0)

        // A single child avoids the placeable array and the two-pass bookkeeping of the general
        // case.
        return if (measurables.size == 1) {
            val measurable = measurables[0]
            val boxChildData = measurable.parentData as? BoxChildData
            if (boxChildData == null || !boxChildData.matchParentSize) {
                val placeable = measurable.measure(childConstraints)
                // The box grows to fit the child but never drops below its own minimum: a 100x50
                // minimum and an 80x70 child give a 100x70 box.
                val width =
                    kotlin.math.max(constraints.minWidth, placeable.width)
                val height =
                    kotlin.math.max(constraints.minHeight, placeable.height)
                layout(
                    width,
                    height,
                    emptyMap(),
                    ChildPlacementLambda(placeable, measurable, this, width, height, this@BoxMeasurePolicy),
                )
            } else {
                // A lone matchParentSize child has no sibling to take a size from, so it is fixed
                // at the box's minimum size, which is 0x0 under loose constraints.
                val width = constraints.minWidth
                val height = constraints.minHeight
                val placeable = measurable.measure(Constraints.fixed(width, height))
                layout(
                    width,
                    height,
                    emptyMap(),
                    ChildPlacementLambda(placeable, measurable, this, width, height, this@BoxMeasurePolicy),
                )
            }
        } else {
            // Slots for matchParentSize children stay null until the second pass below fills them.
            val placeables = arrayOfNulls<Placeable>(measurables.size)
            val containerWidth = Ref.IntRef()
            containerWidth.element = constraints.minWidth
            val containerHeight = Ref.IntRef()
            containerHeight.element = constraints.minHeight
            var hasFillMaxSize = false
            // First pass: only ordinary children are measured, and only they grow the container;
            // matchParentSize children are just flagged here.
            for (i in measurables.indices) {
                val measurable = measurables[i]
                val boxChildData = measurable.parentData as? BoxChildData
                if (boxChildData == null || !boxChildData.matchParentSize) {
                    val placeable = measurable.measure(childConstraints)
                    placeables[i] = placeable
                    containerWidth.element = kotlin.math.max(containerWidth.element, placeable.width)
                    containerHeight.element = kotlin.math.max(containerHeight.element, placeable.height)
                } else {
                    hasFillMaxSize = true
                }
            }
            // The second pass must run after every ordinary child so the container size is final.
            // Children of 120x40 and 90x60 under a 100x0 minimum give 120x60, and each
            // matchParentSize child is then measured at exactly 120x60.
            if (hasFillMaxSize) {
                // A dimension equal to Int.MAX_VALUE gets a zero minimum instead of a fixed size,
                // so the child is only capped in that direction.
                val width =
                    if (containerWidth.element != Integer.MAX_VALUE) containerWidth.element else 0
                val height =
                    if (containerHeight.element != Integer.MAX_VALUE) containerHeight.element else 0
                val fillConstraints =
                    Constraints(width, containerWidth.element, height, containerHeight.element)
                for (i in measurables.indices) {
                    val measurable = measurables[i]
                    val boxChildData = measurable.parentData as? BoxChildData
                    if (boxChildData != null && boxChildData.matchParentSize) {
                        placeables[i] = measurable.measure(fillConstraints)
                    }
                }
            }
            layout(
                containerWidth.element,
                containerHeight.element,
                emptyMap(),
                ScreenActionLambda(
                    placeables,
                    measurables,
                    this,
                    containerWidth,
                    containerHeight,
                    this@BoxMeasurePolicy,
                    0,
                ),
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BoxMeasurePolicy) {
            return false
        }
        if (alignment != other.alignment) {
            return false
        }
        return propagateMinConstraints == other.propagateMinConstraints
    }

    /**
     * Built from the same two values as equals, so equal policies hash alike in hashed
     * collections.
     */
    override fun hashCode(): Int {
        return propagateMinConstraints.hashCode() + (alignment.hashCode() * 31)
    }

    override fun toString(): String {
        return "BoxMeasurePolicy(alignment=" + alignment + ", propagateMinConstraints=" + propagateMinConstraints + ")"
    }
}
