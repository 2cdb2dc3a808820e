package app.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.model.editor.LoraModelsTab
import app.ui5.LoraModelData

// UiHelpers.ModelSelectionContent, kept beside the object (an extension on it) so that the LoRA
// picker sheet it draws (app.model.editor.LoraModelsTab and the rows under it) does not hold the
// whole UiHelpers object out of the build while that chain is incomplete.
@Composable
fun UiHelpers.ModelSelectionContent(
    addedModels: Map<String, Int>,
    allModels: Map<String, LoraModelData>,
    sdSpecificModels: Map<String, LoraModelData>,
    enabled: Boolean,
    onStrengthChanged: (LoraModelData, Int) -> Unit,
    onRemove: (LoraModelData) -> Unit,
    onClose: () -> Unit,
    onCustomModelAction: (String, String) -> Unit,
) {
    val showLabel = remember { mutableStateOf(true) }
    val sectionLabel = remember { mutableStateOf<List<LoraModelData>>(emptyList()) }
    val scrollState = rememberScrollState(0)
    var sectionChanged = remember { mutableStateOf(false) }
    // Reruns when either map changes, rebuilding the model list from sdSpecificModels values and
    // clearing sectionChanged.
    LaunchedEffect(allModels, sdSpecificModels) {
        sectionLabel.value = sdSpecificModels.values.toList()
        sectionChanged.value = false
    }
    // While the label is shown, a back press hides it instead of passing the back event on.
    BackHandler(enabled = showLabel.value) {
        showLabel.value = false
    }
    ShowDismissibleLabel(
        label = "",
        hideTopHeader = false,
        shouldShow = true,
        showCloseButton = !showLabel.value,
        onClose = {
            onClose()
        }
    ) {
        // The LoRA picker sheet (no changed flags: 0).
        LoraModelsTab(
            showLabel,
            sdSpecificModels,
            addedModels,
            scrollState,
            onCustomModelAction,
            0,
            enabled,
            onStrengthChanged,
            onRemove,
            sectionChanged,
            sectionLabel
        )()
    }
}
