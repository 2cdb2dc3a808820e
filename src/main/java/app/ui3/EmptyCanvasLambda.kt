/*
 * Draw callback that paints nothing, for places that need a DrawScope lambda with no content.
 */
package app.ui3

import androidx.compose.ui.graphics.drawscope.DrawScope

object EmptyCanvasLambda : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
    }
}
