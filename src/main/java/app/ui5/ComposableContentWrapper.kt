/*
 * Renders by kind: 0 shows a clickable tile taking a String callback, and any other kind shows a
 * loading status taking a no-argument callback.
 */
package app.ui5

import androidx.compose.runtime.Composable
import app.status.showLoadingStatus
import app.ui2.UiHelpers

class ComposableContentWrapper(val titleRes: Int, val title: String, val enabled: Boolean, val content: Function<*>, val kind: Int) {
    @Composable
    fun render() {
        when (kind) {
            0 -> UiHelpers.ClickableTile(titleRes, title, enabled, content as (String) -> Unit)
            else -> showLoadingStatus(titleRes, title, enabled, content as () -> Unit)
        }
    }
}
