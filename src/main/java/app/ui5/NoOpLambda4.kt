/*
 * Holds a do-nothing callback plus a draw callback painting a centered LogoColor circle.
 */
package app.ui5

import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.LogoColor

object NoOpLambda4 : () -> Unit {
    override fun invoke() {}
}

object LogoCanvasLambda : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawCircle(LogoColor)
    }
}
