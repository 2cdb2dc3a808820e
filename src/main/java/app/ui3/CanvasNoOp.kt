/*
 * Draw lambda with an empty body; invoking it draws nothing.
 */
package app.ui3

import androidx.compose.ui.graphics.drawscope.DrawScope

object CanvasNoOp : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {

    }
}
