/*
 * Renders one style chip per index from the selection list, each followed by a 3 dp gap, and marks
 * the chip selected when its text equals label.
 */
package app.ui5

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import widgets.StyleChip

internal class ChipRowItemContent(
    private val label: String?,
    private val onClick: (String) -> Unit,
    private val selection: MutableState<List<String>>,
    private val labelCounts: MutableState<Map<String, StyleTransferData>>,
) {
    @Composable
    operator fun invoke(index: Int) {
        val clickAction = remember(onClick) {
            { item: String -> onClick.invoke(item) }
        }
        // Every selected label needs an entry in labelCounts, or the !! throws. A null label
        // becomes the text "null" through toString.
        StyleChip(
            label = selection.value[index],
            count = labelCounts.value[selection.value[index]]!!,
            isSelected = label.toString() == selection.value[index],
            onClick = clickAction,
        )
        Spacer(modifier = Modifier.height(3.dp))
    }
}
