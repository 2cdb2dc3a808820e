/*
 * Draws a single horizontal 10 px round-capped line along the top of the canvas, edge to edge.
 */
package app.ui5

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

object DrawCanvasCross3 : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // With y = 0 for both points, half the stroke's thickness is drawn above the canvas.
        drawScope.drawLine(AppColors.lineColor, Offset(0.0f, 0.0f), Offset(drawScope.size.width, 0.0f), 10.0f, StrokeCap.Round)
    }
}
