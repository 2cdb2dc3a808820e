/*
 * Draws a 5-pixel vertical line in the primary color along the left edge of the canvas, from the
 * top to the full height.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

object DrawCanvasCircle : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        canvas.drawLine(
            color = AppColors.primary,
            start = Offset(0f, 0f),
            end = Offset(0f, canvas.size.height),
            strokeWidth = 5f
        )
    }
}
