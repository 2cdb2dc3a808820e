package widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.model.editor.PromptPanelLambda

/** Stands in the prompt state until the history panel writes to it. */
private const val UNTOUCHED = "\u0000"

/**
 * The prompt history (newest first) in a full-screen dialog: the history panel of
 * PromptPanelLambda (variant 2). Picking an entry hands it to [onPick]; the panel's close button
 * (which empties its prompt) and the back key call [onDismiss].
 */
@Composable
fun PromptHistoryDialog(history: List<String>, onDismiss: () -> Unit = {}, onPick: (String) -> Unit) {
    val prompt = remember { mutableStateOf(UNTOUCHED) }
    val open = remember { mutableStateOf(true) }
    val panel = remember(history) { PromptPanelLambda(2, prompt, open, history) }
    LaunchedEffect(open.value, prompt.value) {
        if (!open.value) onPick(prompt.value) else if (prompt.value.isEmpty()) onDismiss()
    }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        panel()
    }
}
