/*
 * Draws a 5-pixel line in the app's line colour along the top edge of the canvas, from x 0 to its
 * full width.
 */
package app.ui3

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

object CanvasDrawLambda : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawLine(
            AppColors.lineColor,
            Offset(0F, 0F),
            Offset(drawScope.size.width, 0F),
            5.0f
        )
    }
}
