package app.ui3

import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Empty draw block for a Canvas.
 */
object CanvasInitializer : (DrawScope) -> Unit {
    /**
     * Shared single instance, so every caller passes the same block and the canvas stays blank.
     */
    override fun invoke(drawScope: DrawScope) {
        // Nothing is drawn
    }
}
