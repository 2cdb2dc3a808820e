package app.ui3

import androidx.compose.runtime.Composer
import app.ui2.UiHelpers

/**
 * Recomposition callback that calls one of the dismissible composables in
 * [UiHelpers] again with the captured arguments.
 *
 * @param descText the description text
 * @param timeoutMillis the timeout in milliseconds
 * @param enabled the enabled flag
 * @param visible the visible flag
 * @param active the active flag
 * @param expanded the expanded flag
 * @param onDismiss the dismiss callback
 * @param content the composable content
 * @param changedFlags the changed flags of the original call
 * @param defaultMask the default-argument mask of the original call
 * @param kind 0 calls [UiHelpers.showDismissibleDialog], any other value
 *   [UiHelpers.ShowDismissibleLabel]
 */
class ComposeInvoker(
    val descText: String,
    val timeoutMillis: Long,
    val enabled: Boolean,
    val visible: Boolean,
    val active: Boolean,
    val expanded: Boolean,
    val onDismiss: () -> Unit,
    val content: (Composer, Int) -> Unit,
    val changedFlags: Int,
    val defaultMask: Int,
    val kind: Int
) : (Composer, Int) -> Unit {
    fun renderContent(composer: Composer, changed: Int) {
        when (kind) {
            // Both branches pass the same captured arguments; kind only selects the target. The
            // low bit is set on the captured flags before they are forwarded, while the changed
            // value passed to invoke is not forwarded.
            0 -> UiHelpers.showDismissibleDialog(
                descText, timeoutMillis, enabled, visible, active, expanded,
                onDismiss, content, composer, m8.a_2.O(changedFlags or 1), defaultMask
            )
            else -> UiHelpers.ShowDismissibleLabel(
                descText, timeoutMillis, enabled, visible, active, expanded,
                onDismiss, content, composer, m8.a_2.O(changedFlags or 1), defaultMask
            )
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }
}
