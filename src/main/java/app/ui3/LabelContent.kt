package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui2.InfoMessage

/**
 * Keeps the arguments for one InfoMessage call so the call can be passed around. The text may be
 * null.
 */
class LabelContent(
    val text: String?,
    val delay: Long,
    val filters: Int,
    val textStyle: Int,
) {
    @Composable
    operator fun invoke() {
        // delay holds the packed background colour; filters and textStyle are the recorded
        // changed and default flags of the original call.
        InfoMessage(text ?: "", Color(delay.toULong()))
    }
}
