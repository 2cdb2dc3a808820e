package app.ui3

import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

/**
 * Draw lambda that makes one call on the scope with AppColors.hint.
 */
object CanvasFillDraw : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        p1.drawRect(AppColors.hint)
    }
}
