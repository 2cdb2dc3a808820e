package app.ui3

import androidx.compose.runtime.Composable
import app.ui2.UiHelpers

/**
 * Passes every argument straight to UiHelpers.ShowCloseHeader in the same order.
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
    UiHelpers.ShowCloseHeader(label, iconRes, tint, enabled, delayMillis, action)
}
