package app.ui4

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

/**
 * A prompt dialog (app.gallery.ImageEditorContent's first form): the text and the extra text in two
 * fields, Cancel and OK. [onOpen] runs when it shows and [onClose] when it leaves the screen.
 */
@Composable
fun EditPromptDialog(
    navigator: NavHostController,
    text: String,
    modifier: Modifier,
    alignment: Alignment,
    extra: String,
    onTextChange: (Any?) -> Unit,
    onExtraChange: (Any?) -> Unit,
    onConfirm: (Any?) -> Unit,
    onCancel: (Any?) -> Unit,
    onOpen: (Any?) -> Unit,
    onClose: (Any?) -> Unit,
) {
    DisposableEffect(Unit) {
        onOpen(navigator)
        onDispose { onClose(navigator) }
    }
    Box(modifier, contentAlignment = alignment) {
        Column {
            TextField(text, onTextChange)
            TextField(extra, onExtraChange)
            Row {
                TextButton({ onCancel(text) }) { Text("Cancel") }
                TextButton({ onConfirm(text) }) { Text("OK") }
            }
        }
    }
}
