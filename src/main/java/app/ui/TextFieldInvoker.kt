/*
 * Holds the arguments for one BasicText call and makes that call when invoked as a composable.
 */
package app.ui

import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

class TextFieldInvoker @JvmOverloads constructor(
    val textValue: AnnotatedString,
    val modifier: Modifier,
    val style: TextStyle,
    val onValueChange: ((TextLayoutResult) -> Unit)?,
    val minLines: TextOverflow,
    val singleLine: Boolean,
    val maxLines: Int,
    val lineLimit: Int,
    val colors: Map<String, InlineTextContent>,
    val keyboardFlags: Int,
    val extraFlags: Int
) {
    @Composable
    operator fun invoke() {
        // Arguments go by BasicText's positional order, so minLines supplies the overflow,
        // singleLine the soft-wrap flag, maxLines the maximum line count, lineLimit the minimum
        // line count and colors the inline content map.
        BasicText(textValue, modifier, style, onValueChange, minLines, singleLine, maxLines, lineLimit, colors)
    }
}
