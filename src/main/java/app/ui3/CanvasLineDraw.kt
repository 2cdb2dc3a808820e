package app.ui3

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.Offset
import app.theme.AppColors

/**
 * Canvas draw callback that draws a line from (0, 0) to (canvas.width, 0)
 * at y=0 with strokeWidth=5.0f and color=AppColors.primary.
 */
object CanvasLineDraw : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // The 5px stroke is centred on y=0, so half of it lies above the canvas top edge.
        canvas.drawLine(
            color = AppColors.primary,
            start = Offset(0.0f, 0.0f),
            end = Offset(canvas.size.width, 0.0f),
            strokeWidth = 5.0f
        )
    }
}
