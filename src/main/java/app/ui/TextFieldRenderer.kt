/*
 * Holds the arguments for one LayoutWithInlineContent call and makes that call when invoked as a
 * composable, passing the first twelve fields in declaration order.
 */
package app.ui

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import app.text.LayoutWithInlineContent

class TextFieldRenderer @JvmOverloads constructor(
    val modifier: Modifier,
    val value: AnnotatedString,
    val onValueChange: ((TextLayoutResult) -> Unit)?,
    val hasInlineContent: Boolean,
    val colors: Map<String, InlineTextContent>,
    val textStyle: TextStyle,
    val maxLines: Int,
    val singleLine: Boolean,
    val minLines: Int,
    val capacity: Int,
    val visualTransformation: FontFamily.Resolver,
    val onImeAction: ((Any?) -> Unit)?,
    val changedFlags: Int,
    val defaultFlags: Int,
    val extraFlags: Int
) {
    @Composable
    operator fun invoke() {
        // Go by type rather than name here: visualTransformation is a FontFamily.Resolver, and
        // colors maps strings to InlineTextContent.
        LayoutWithInlineContent(
            modifier,
            value,
            onValueChange,
            hasInlineContent,
            colors,
            textStyle,
            maxLines,
            singleLine,
            minLines,
            capacity,
            visualTransformation,
            onImeAction
        )
    }
}
