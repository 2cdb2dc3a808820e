package app.ui5

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * One cell of a model grid (app.model.editor.ListItemContent mode 1): the model at [index] of the map in
 * [items], highlighted when it is the one in [selection]; a tap hands it to [onSelect].
 */
class ModelGridContent(
    private val selection: MutableState<*>,
    private val processed: MutableState<*>,
    private val onSelect: (Any?) -> Unit,
    private val columnCount: Int,
    private val longClick: MutableState<*>,
    private val items: MutableState<*>
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(index: Int) {
        val model = (items.value as Map<*, *>).values.toList()[index] as ModelData
        Text(
            model.modelName,
            Modifier.clip(RoundedCornerShape(10.dp))
                .background(if (selection.value == model) AppColors.accent else AppColors.CardBackground)
                .clickable { onSelect(model) }.padding(8.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
