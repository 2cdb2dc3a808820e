/*
 * Lazy list content lambda that wraps its states and callbacks into one EditorListItemContent on
 * each call and adds it to the scope.
 */
package app.ui5

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import components.EditorListItemContent

internal class ListContentBuilder(
    private val enabled: Boolean,
    private val query: MutableState<String>,
    private val selected: MutableState<String>,
    private val items: MutableState<List<String>>,
    private val onSelect: (String) -> Unit,
    private val flags: Int,
    private val state: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val content = EditorListItemContent(
            enabled = enabled,
            query = query,
            selected = selected,
            items = items,
            onItemClick = onSelect,
            itemFlags = flags,
            readyState = state,
        )
        // Adds exactly one lazy item however long items is, because the whole list is passed to
        // that single content instead of being expanded per element here.
        scope.item {
            content()
        }
    }
}
