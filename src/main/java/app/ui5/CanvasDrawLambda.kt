/*
 * Draws a circle in the primary color at the draw scope's default center and radius.
 */
package app.ui5

import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

object CanvasDrawLambda : (DrawScope) -> Unit {
    override fun invoke(p: DrawScope) {
        p.drawCircle(AppColors.primary)
    }
}
