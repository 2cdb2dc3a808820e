package app.ui3

import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draw lambda that makes one call on the scope with AppColors.m.
 */
object CanvasFillDraw : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        p1.C(AppColors.m)
    }
}
