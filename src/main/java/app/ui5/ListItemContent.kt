/*
 * Composes one ListItemRow for the entry at the given index, looking up its data in itemMap and
 * passing the current query as the selected text.
 */
package app.ui5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import components.ListItemRow

internal class ListItemContent(
    private val query: MutableState<String>,
    private val filter: MutableState<String>,
    private val onItemClick: (String) -> Unit,
    private val items: MutableState<List<String>>,
    private val itemMap: MutableState<Map<String, StyleTransferData>>,
) {
    @Composable
    operator fun invoke(index: Int) {
        val itemClick = remember(query, filter, onItemClick) {
            { item: String -> onItemClick.invoke(item) }
        }
        // Each text in items must be a key of itemMap, otherwise the !! throws.
        ListItemRow(
            text = items.value[index],
            data = itemMap.value[items.value[index]]!!,
            selected = query.value,
            onItemClick = itemClick,
        )
    }
}
