/*
 * Draws a 3-pixel stroked circle in the primary color, using drawCircle's default center and
 * radius taken from the canvas size.
 */
package app.ui2

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.theme.AppColors

object DrawCanvasLine : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        canvas.drawCircle(
            color = AppColors.primary,
            style = Stroke(width = 3f)
        )
    }
}
