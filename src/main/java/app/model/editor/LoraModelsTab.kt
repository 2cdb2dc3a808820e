/*
 * Draws the lora-model picker as a bottom panel over a scrim. A tap on the scrim sets visibleState
 * to false, so the caller's state can hide the panel. The LazyColumn registers its own empty click
 * handler, so taps inside the panel are consumed there and never reach the scrim. The list body
 * comes from LoraModelsListContent, which receives every constructor value except visibleState.
 */
package app.model.editor

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.ui5.LoraModelData
import app.generation.AppUtils

class LoraModelsTab(
    private val visibleState: MutableState<Boolean>,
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
    operator fun invoke() {
        // The click modifier is applied before the top padding, so the 100dp strip above the panel
        // also counts as scrim and closes it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.ScrimColor)
                .let { AppUtils.onClickModifier(it, { visibleState.value = false }, true) }
                .padding(top = 100.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Only the top corners are rounded. The clip precedes the background, so the panel
            // colour follows that shape.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    // Swallows clicks on the panel itself.
                    .let { AppUtils.onClickModifier(it, {}, true) }
                    .clip(RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
                    .background(AppColors.PanelBackground)
                    .padding(start = 5.dp, end = 5.dp)
                    .animateContentSize(),
                content = LoraModelsListContent(
                    baseModels = baseModels,
                    loraModels = loraModels,
                    scrollState = scrollState,
                    onAddCustomModel = onAddCustomModel,
                    changedFlags = changedFlags,
                    isEditable = isEditable,
                    onModelSelected = onModelSelected,
                    onModelUpdated = onModelUpdated,
                    showHintState = showHintState,
                    customModelsState = customModelsState
                )
            )
        }
    }
}
