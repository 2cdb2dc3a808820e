package app.ui2

import androidx.compose.runtime.Composable
import h6.RenderHolderButton

/**
 * Composable wrapper that shows one of three components for the callback [paramObj],
 * chosen by [variant].
 */
class ComposableWrapper(
    private val variant: Int,
    private val paramObj: Function1<*, Unit>,
) {
    /**
     * Only the arity is checked on the cast; the parameter type is not.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Any variant other than 0 or 1 renders RenderSubmit.
        when (variant) {
            0 -> {
                RenderHolderButton(paramObj as (Any?) -> Unit)
            }
            1 -> {
                RenderListItem(paramObj as (Any?) -> Unit)
            }
            else -> {
                RenderSubmit(paramObj as (Any?) -> Unit)
            }
        }
    }
}
