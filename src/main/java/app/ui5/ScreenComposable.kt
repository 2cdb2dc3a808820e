/*
 * Holds every argument for ScreenContent. When invoked during composition, it passes them through
 * unchanged, matched by name.
 */
package app.ui5

import androidx.compose.runtime.Composable

class ScreenComposable(
    val isEnabled: Boolean,
    val isActive: Boolean,
    val isVisible: Boolean,
    val style: ImageSource,
    val size: Int,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val onDismiss: () -> Unit,
    val content: (Any?) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Named arguments keep the three Boolean flags and the three callbacks from being mixed up
        // by position.
        ScreenContent(
            isEnabled = isEnabled,
            isActive = isActive,
            isVisible = isVisible,
            style = style,
            size = size,
            onClick = onClick,
            onLongClick = onLongClick,
            onDismiss = onDismiss,
            content = content
        )
    }
}
