package app.ui7

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import app.account.AccountDetails
import app.account.DatabaseDetails
import app.account.DetailsUpdateListener
import app.generation.ComposerUtils
import app.util.MapUtils

/**
 * One function object serves three callbacks. kind selects the branch, and each branch casts
 * first, second and extra to its own types, so the constructor arguments must match the kind.
 */
class PlacementLambda(
    val index: Int,
    val size: Int,
    val kind: Int,
    val first: Any,
    val second: Any,
    val extra: Any,
) : (Any?) -> Unit {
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

    /**
     * For kinds 0 and 1, p1 is a placement scope. For any other kind it is the fetched
     * AccountDetails.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val scope = p1 as Placeable.PlacementScope
                val placeables = first as Array<Placeable>
                val placementHelper = second as PlacementHelper
                val horizontalPositions = extra as IntArray
                var i = 0
                for (placeable in placeables) {
                    val i1 = i + 1
                    val crossAxisAlignment = (placeable.parentData as? AxisParentData)?.crossAxisAlignment
                    with(scope) {
                        placeable.place(
                            horizontalPositions[i],
                            if (crossAxisAlignment != null) {
                                // Here index holds the container height, so the child gets the
                                // leftover vertical space. For example, 100 minus 40 leaves 60 to
                                // align within.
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
                    // index and size hold the container width and height, and the callback
                    // receives the leftover space. A 200×100 container with a 50×30 child gives
                    // 150×70.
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
            else -> {
                val detailsFromFetch = p1 as AccountDetails
                val repository = first as DatabaseDetails
                val document = repository.store.document(ComposerUtils.keyFor(second as String).value)
                var primaryCount = 0
                // A value of -1 writes zero for that count. Primary grows by one when index or
                // size is 1, secondary only when size is 1. Fetched counts of 4 and 2 with index 0
                // and size 1 become 5 and 3.
                if (index != -1) {
                    primaryCount = detailsFromFetch.primaryCount
                    if (index == 1 || size == 1) {
                        primaryCount++
                    }
                }
                var secondaryCount = 0
                if (size != -1) {
                    secondaryCount = detailsFromFetch.secondaryCount
                    if (size == 1) {
                        secondaryCount++
                    }
                }
                val task = document.update(
                    MapUtils.toFieldMap(
                        detailsFromFetch,
                        primaryCount = primaryCount,
                        secondaryCount = secondaryCount,
                    ) as Map<String, Any?>,
                )
                // In this branch extra must be a no-argument function, and it is handed to the
                // listener with index and size.
                task.addOnCompleteListener(
                    DetailsUpdateListener(repository, detailsFromFetch, index, size, extra as () -> Unit),
                )
            }
        }
    }
}
