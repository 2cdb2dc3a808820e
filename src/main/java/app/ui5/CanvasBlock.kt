/*
 * A draw callback that leaves the canvas untouched and draws nothing.
 */
package app.ui5

import androidx.compose.ui.graphics.drawscope.DrawScope

object CanvasBlock : (DrawScope) -> Unit {

    override fun invoke(p: DrawScope) {}
}
