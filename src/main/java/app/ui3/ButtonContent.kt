package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui2.LabelButton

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
    // titleResId, iconRes and minWidth are all Int, so argument order matters. duration holds the
    // packed icon colour.
    LabelButton(titleResId, text, isEnabled, Color(duration.toULong()), iconRes, minWidth, onClick)
}
