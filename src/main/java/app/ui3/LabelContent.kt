package app.ui3

import androidx.compose.runtime.Composable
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
        InfoMessage(text, delay, filters, textStyle)
    }
}
