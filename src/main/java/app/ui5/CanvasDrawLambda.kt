package app.ui5

import androidx.compose.ui.graphics.drawscope.DrawScope

object CanvasDrawLambda : ClickAction<DrawScope, Unit> {
    override fun invoke(p: DrawScope) {
        // Default radius is half the smaller side, centred in the area.
        p.drawCircle(AppColors.primary)
    }
}
