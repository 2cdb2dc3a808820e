/*
 * A DrawScope callback that draws nothing, so the canvas stays blank.
 */
package app.ui5

import androidx.compose.ui.graphics.drawscope.DrawScope

object NoOpCanvasScopeAlt : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) { /* intentionally blank */ }
}
