package app.ui2

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.model.editor.PromptPlaceholder

/** The parts of the tool editor screen (app.gallery.ImageEditorContent). */

/** The hint of the editor's empty prompt field. */
val promptPlaceholder: @Composable () -> Unit = { PromptPlaceholder() }

/** The round generate button's send icon (sendButtonContent), tinted once a prompt and an image exist. */
@Composable
fun RowScope.GenerateButtonLabel(input: Bitmap?, prompt: MutableState<String>, style: MutableState<ColorOption>) =
    sendButtonContent(input, prompt, style)(this)

/** The generate button's click: hands the tool's mode and the prompt to [generate], then calls [done]. */
class GenerateContentLambda(
    private val mode: Int,
    private val toolIndex: Int,
    private val generate: (Any?, Any?) -> Unit,
    private val done: () -> Unit,
    private val context: Context,
    private val prompt: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        generate(mode, prompt.value)
        done()
    }
}
