package app.ui4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/**
 * The content of app.ui2.ShowCloseDialog: once the dialog is no longer [visible], it sets the
 * [closing] flag, which slides the dialog out and then calls its onClose.
 */
@Composable
fun CloseDialogContent(closing: MutableState<Boolean>, visible: Boolean) {
    LaunchedEffect(visible) {
        if (!visible) closing.value = true
    }
}
