/*
 * A draw block that ignores its DrawScope and draws nothing.
 */
package app.ui3

import androidx.compose.ui.graphics.drawscope.DrawScope

object NoOpDrawBlock : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {

    }
}
