package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * One segment of a mask stroke: drawn from [points] to [offsetPoints], [lineWidth] wide, in
 * [color]. GestureStateHandler makes one-point strokes (both ends the tap); MaskSaver draws them.
 */
data class StrokePoint(
    val points: Offset,
    val offsetPoints: Offset,
    val lineWidth: Int,
    val color: Color,
)
