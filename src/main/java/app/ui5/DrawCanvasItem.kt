package app.ui5

import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

/**
 * Draws a circle filling the canvas in the theme color.
 */
object DrawCanvasItem : (DrawScope) -> Unit {
    /**
     * By default drawCircle is centred, with a radius of half the smaller canvas side.
     */
    override fun invoke(p1: DrawScope) {
        p1.drawCircle(AppColors.circleColor)
    }
}
