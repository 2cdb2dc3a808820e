package app.ui3

import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

/**
 * Canvas draw callback that draws a circle with the default radius at the
 * center of the canvas with color=AppColors.outline.
 */
object CanvasOutlineDraw : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // The default radius is half the smaller canvas side, so the circle fits non-square
        // canvases.
        canvas.drawCircle(
            color = AppColors.outline
        )
    }
}
