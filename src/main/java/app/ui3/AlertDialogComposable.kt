package app.ui3

import androidx.compose.runtime.Composable
import app.ui2.ListHelpers

/**
 * Forwards every argument unchanged to ListHelpers.drawLabeledSlider; the title and message
 * templates add nothing.
 */
@Composable
fun AlertDialogComposable(
    dismissible: Boolean,
    title: String, message: String,
    width: Float, height: Float, elevation: Float, showCancel: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (Float) -> Unit,
    onCancel: (Float) -> Unit,
) {
    ListHelpers.drawLabeledSlider(
        dismissible,
       "$title",
       "$message",
       width,
        height,
       elevation,
        showCancel,
       onDismiss,
        onConfirm,
        onCancel,
    )
}
