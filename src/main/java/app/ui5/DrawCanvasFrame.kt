/*
 * Drawing callback whose invoke draws nothing on the given DrawScope.
 */
package app.ui5

import androidx.compose.ui.graphics.drawscope.DrawScope

object DrawCanvasFrame : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {}
}
