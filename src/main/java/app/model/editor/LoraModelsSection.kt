/*
 * Composes the lora-model section inside one lazy-list item. A header row with an add-custom-model
 * pill always appears. When baseModels is empty, only an empty-state prompt follows. Otherwise it
 * shows a banner naming the base type, an optional horizontally scrolling row of the models keyed
 * in loraModels, and a grid sized by customModelsState. Each click handler shown passes
 * onAddCustomModel a model ID and an action string: two empty strings for a new model, or a
 * modelID with "edit" or "delete".
 */
package app.model.editor

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dialogs.EmptyStateMessage
import app.ui2.UiHelpers
import app.theme.AppColors
import app.ui2.LabelText
import app.ui2.ListHelpers
import app.ui5.LoraModelData

class LoraModelsSection(
    private val baseModels: Map<String, LoraModelData>,
    private val loraModels: Map<String, Int>,
    private val scrollState: ScrollState,
    private val onAddCustomModel: Function2<String, String, Unit>,
    private val changedFlags: Int,
    private val isEditable: Boolean,
    private val onModelSelected: Function2<LoraModelData, Int, Unit>,
    private val onModelUpdated: Function1<LoraModelData, Unit>,
    private val showHintState: MutableState<Boolean>,
    private val customModelsState: MutableState<List<LoraModelData>>,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        Spacer(modifier = Modifier.height(5.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "Lora Models".uppercase(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // Padding before clip and background leaves an outer margin, while the trailing 3dp
            // padding sits inside the coloured capsule. Clicking sends two empty strings, which
            // requests a new model.
            Row(
                modifier = Modifier
                    .padding(top = 5.dp, end = 5.dp)
                    .clip(RoundedCornerShape(90.dp))
                    .background(AppColors.CardBackground)
                    .clickable { onAddCustomModel("", "") }
                    .padding(3.dp)
            ) {
                Text(
                    "Add custom model",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.width(3.dp))
                Image(
                    imageVector = UiHelpers.buildKeyboardArrowDown(),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(RoundedCornerShape(90.dp))
                        .background(AppColors.PanelBackground)
                        .rotate(-90.0f)
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        if (baseModels.isNotEmpty()) {
            // Uses the sdType of the last value in map iteration order, upper-cased with
            // underscores turned into spaces; for example, sd_xl becomes SD XL.
            val lastModelType = baseModels.values.last().sdType.uppercase()
            val lastModelType2 = lastModelType.replace("_", " ")
            LabelText(
                "Viewing $lastModelType2 lora models. Select a different base model type to view its lora models", false,
                AppColors.SecondaryText,
                charCount = 14,
                modifier = Modifier
                    .clip(RoundedCornerShape(15.dp))
                    .background(AppColors.CardBackground)
                    .padding(3.dp)
            )
            Spacer(modifier = Modifier.height(5.dp))
            // The added-models row appears only when loraModels has at least one key.
            if (!loraModels.isEmpty()) {
                Text(
                    "Added models",
                    modifier = Modifier.padding(start = 5.dp),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // horizontalScroll comes before fillMaxWidth, so the row can grow wider than the
                // panel and scroll. The position is kept in the caller's scrollState.
                Row(
                    modifier = Modifier
                        .horizontalScroll(scrollState)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppColors.CardBackground)
                        .padding(5.dp)
                ) {
                    val size = loraModels.size
                    // Walks the loraModels keys in iteration order and looks each one up in
                    // baseModels. Because of the !!, every key in loraModels must also exist in
                    // baseModels, or composition throws.
                    for (index in 0 until size) {
                        val get = baseModels[loraModels.keys.toList()[index]]!!
                        // The last callback maps the row's boolean to an action string: true sends
                        // (modelID, "delete") and false sends (modelID, "edit").
                        ListHelpers.ModelRow(
                            get,
                            loraModels,
                            isEditable,
                            true,
                            { model, selected -> onModelSelected(model, selected) },
                            { model -> onModelUpdated(model) },
                            { model, delete -> onAddCustomModel(model.modelID, if (delete) "delete" else "edit") }
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                    }
                }
                Spacer(modifier = Modifier.height(15.dp))
            }
            val lastModelType3 = baseModels.values.last().sdType.uppercase()
            val lastModelType4 = lastModelType3.replace("_", " ")
            Text(
                "All $lastModelType4 models",
                modifier = Modifier.padding(start = 5.dp),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.CardBackground)
                    .padding(5.dp)
            ) {
                // The hint shows only while showHintState is true. Because the state is read here,
                // changing it recomposes this column.
                if (showHintState.value) {
                    Text(
                        "Long click on custom models to edit them",
                        color = AppColors.SecondaryText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Light
                    )
                }
                val listItemContent = ListItemContent(
                    loraModels,
                    isEditable,
                    onModelSelected as (Any?, Any?) -> Unit,
                    changedFlags,
                    onModelUpdated as (Any?) -> Unit,
                    { model, delete -> onAddCustomModel((model as LoraModelData).modelID, if (delete == true) "delete" else "edit") },
                    customModelsState
                )
                // The cell count comes from customModelsState, not baseModels. Each index is drawn
                // by listItemContent, which applies the same delete/edit mapping as the row above.
                UiHelpers.GridContent(
                    "",
                    customModelsState.value.size,
                    4,
                    0,
                    0,
                    3
                ) { index -> listItemContent(index) }
            }
            Spacer(modifier = Modifier.height(5.dp))
        } else {
            // With no base models, the banner, rows and grid are skipped, and the prompt requests
            // a new model with empty strings, like the header pill.
            EmptyStateMessage(
                "No Lora models for this base model",
                "Add custom model?"
            ) { onAddCustomModel("", "") }
        }
        // Both branches end with this 50dp spacer, which leaves room at the bottom of the list.
        Spacer(modifier = Modifier.height(50.dp))
    }
}
