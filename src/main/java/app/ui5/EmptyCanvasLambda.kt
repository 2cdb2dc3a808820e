/*
 * Draw callback that leaves the canvas untouched where a draw lambda is required.
 */
package app.ui5

import androidx.compose.ui.graphics.drawscope.DrawScope

object EmptyCanvasLambda : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {}
}
