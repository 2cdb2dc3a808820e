package app.ui3

import androidx.compose.runtime.Composable

@Composable
fun ButtonContent(
        titleResId: Int,
        text: String,
        isEnabled: Boolean,
        duration: Long,
        iconRes: Int,
        minWidth: Int,
        onClick: () -> Unit
) {
    // titleResId, iconRes and minWidth are all Int, so argument order matters.
    UiHelpers.LabelButton(titleResId, text, isEnabled, duration, iconRes, minWidth, onClick)
}
