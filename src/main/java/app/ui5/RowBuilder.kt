/*
 * Lazy list content that emits one chip item per entry in counts, each drawn by a shared
 * ChipRowItemContent with title as the selected label.
 */
package app.ui5

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class RowBuilder(
    private val counts: MutableState<Map<String, StyleTransferData>>,
    private val title: String,
    private val onSelect: (String) -> Unit,
    private val flags: Int,
    private val selection: MutableState<List<String>>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val count = counts.value.size
        val itemContent = ChipRowItemContent(
            label = title,
            onClick = onSelect,
            selection = selection,
            labelCounts = counts,
        )
        // The count comes from counts while the chips index selection, so selection needs at least
        // that many entries.
        scope.items(count) { index ->
            itemContent(index)
        }
    }
}
