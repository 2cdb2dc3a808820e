/*
 * Shares ready-made BoxMeasurePolicy instances and the helper that places one box child. Two maps
 * are built once, when the object is initialised. Each holds one policy for each of the nine
 * preset alignments: one map with minimum constraints propagated, one without. measurePolicyFor
 * reads these maps and builds a new policy for any other alignment. rememberMeasurePolicy does not
 * use the maps; it keeps a composition-scoped instance instead.
 */
package app.ui7

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import java.util.HashMap

object BoxSupport {
    val measurePoliciesStrict: HashMap<Alignment, BoxMeasurePolicy> = createPolicyMap(true)
    val measurePoliciesLoose: HashMap<Alignment, BoxMeasurePolicy> = createPolicyMap(false)
    val defaultPolicy: BoxMeasurePolicy = BoxMeasurePolicy(Alignment.TopStart, false)
    val emptyMeasurePolicy: EmptyMeasurePolicy = EmptyMeasurePolicy

    /**
     * Lays out only the modifier, with no children, using the shared EmptyMeasurePolicy object.
     */
    @Composable
    fun BoxLayout(modifier: Modifier) {
        Layout(modifier = modifier, measurePolicy = emptyMeasurePolicy)
    }

    fun placeWithAlignment(
        placementScope: Placeable.PlacementScope,
        placeable: Placeable,
        measurable: Measurable,
        layoutDirection: LayoutDirection,
        containerWidth: Int,
        containerHeight: Int,
        alignment: Alignment,
    ) {
        // A child's own BoxChildData alignment overrides the box alignment passed in.
        val boxChildData = measurable.parentData as? BoxChildData
        val childAlignment = (boxChildData?.let { it.alignment } ?: alignment)
        // The child's size is aligned within the container's size. Center puts a 40x20 child in a
        // 100x60 box at (30, 20), and the layout direction decides which side Start and End mean.
        val minBox = IntSize(placeable.width, placeable.height)
        val maxBox = IntSize(containerWidth, containerHeight)
        with(placementScope) {
            placeable.place(
                childAlignment.align(minBox, maxBox, layoutDirection),
            )
        }
    }

    private fun createPolicyMap(propagateMinConstraints: Boolean): HashMap<Alignment, BoxMeasurePolicy> {
        // Capacity 9 matches the nine preset alignments added below.
        val result = HashMap<Alignment, BoxMeasurePolicy>(9)
        putPolicy(result, propagateMinConstraints, Alignment.TopStart)
        putPolicy(result, propagateMinConstraints, Alignment.TopCenter)
        putPolicy(result, propagateMinConstraints, Alignment.TopEnd)
        putPolicy(result, propagateMinConstraints, Alignment.CenterStart)
        putPolicy(result, propagateMinConstraints, Alignment.Center)
        putPolicy(result, propagateMinConstraints, Alignment.CenterEnd)
        putPolicy(result, propagateMinConstraints, Alignment.BottomStart)
        putPolicy(result, propagateMinConstraints, Alignment.BottomCenter)
        putPolicy(result, propagateMinConstraints, Alignment.BottomEnd)
        return result
    }

    private fun putPolicy(
        destination: HashMap<Alignment, BoxMeasurePolicy>,
        propagateMinConstraints: Boolean,
        alignment: Alignment,
    ) {
        destination.put(alignment, BoxMeasurePolicy(alignment, propagateMinConstraints))
    }

    /**
     * Alignments outside the presets, such as a custom bias, get a new instance on each call. That
     * instance still equals any other policy built from the same two values.
     */
    fun measurePolicyFor(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy {
        val policyMap = if (propagateMinConstraints) {
            measurePoliciesStrict
        } else {
            measurePoliciesLoose
        }
        return policyMap.get(alignment)
            ?: BoxMeasurePolicy(alignment, propagateMinConstraints)
    }

    @Composable
    fun rememberMeasurePolicy(
        alignment: Alignment,
        propagateMinConstraints: Boolean,
    ): BoxMeasurePolicy {
        // TopStart without min propagation returns the one shared default, so this common case
        // needs no remember slot. Any other pair is remembered and rebuilt only when the alignment
        // or the flag changes.
        return if (alignment == Alignment.TopStart && !propagateMinConstraints) {
            defaultPolicy
        } else {
            remember(alignment, propagateMinConstraints) {
                BoxMeasurePolicy(alignment, propagateMinConstraints)
            }
        }
    }
}
