package app.ui3

import androidx.compose.runtime.Composable

/**
 * Forwards every argument unchanged to UiHelpers.drawLabeledSlider; the title and message
 * templates add nothing.
 */
@Composable
fun AlertDialogComposable(
    dismissible: Boolean,
    title: String, message: String,
    width: Float, height: Float, elevation: Float, showCancel: Boolean,
    onDismiss: Action,
    onConfirm: ClickAction,
    onCancel: ClickAction,
) {
    UiHelpers.drawLabeledSlider(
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
