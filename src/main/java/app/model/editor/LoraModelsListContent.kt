/*
 * Adapts the lora-model section to the content lambda that LazyColumn expects. Each call packs the
 * constructor values into a LoraModelsSection and emits it as one lazy item, so the whole section
 * scrolls as a single entry.
 */
package app.model.editor

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.ui5.LoraModelData

class LoraModelsListContent(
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
) : (LazyListScope) -> Unit {

    /**
     * Runs when the LazyColumn builds its items, and builds a fresh section from the same captured
     * values each time.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        val section = LoraModelsSection(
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
        // One item holds the whole section, so LazyColumn does not recycle the model rows one by
        // one; this is the item's LazyItemScope.
        lazyListScope.item { section(this) }
    }
}
