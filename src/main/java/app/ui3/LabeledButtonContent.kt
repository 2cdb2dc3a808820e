package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui2.ShowCloseHeader

/**
 * Passes every argument straight to ShowCloseHeader in the same order; delayMillis holds the
 * packed heading colour.
 */
@Composable
internal fun LabeledButtonContent(
    label: String,
    iconRes: Int,
    tint: Int,
    enabled: Boolean,
    delayMillis: Long,
    action: () -> Unit
) {
    ShowCloseHeader(label, iconRes, tint, enabled, Color(delayMillis.toULong()), action)
}
