/*
 * Renders the model option rows. It reads the selected flag and the tab list from the given
 * states, then hands them to OptionRows.showOptionRow with the dropdown flag, a row-click callback
 * and a row wrapper. Only the click callback ties back to the selection, paid-code and free-code
 * states.
 */
package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.composables.ModelRowWrapper
import app.modelpicker.ModelRowCallback
import app.widgets.OptionRows

@Composable
internal fun ModelPickerContent(
    showModelDropdownState: Boolean,
    selectedModelState: MutableState<Boolean>,
    availableModelsState: MutableState<Boolean>,
    onSelectModel: (Any?) -> Unit,
    paidModelCodeState: MutableState<Boolean>,
    freeModelCodeState: MutableState<Boolean>,
    rowContent: (Any?, Any?) -> Unit
) {
    // Reading .value during composition makes this composable recompose when the selected flag
    // changes.
    val selected = selectedModelState.value
    val objectList = YetAnotherUtils.readTabList(availableModelsState)
    // Keyed on the state objects and onSelectModel themselves, so the callback is rebuilt only
    // when one of those instances is replaced, not when a state's value changes.
    val onRowClick = remember(
        selectedModelState,
        availableModelsState,
        onSelectModel,
        paidModelCodeState,
        freeModelCodeState
    ) {
        ModelRowCallback(
            onSelectModel,
            selectedModelState,
            availableModelsState,
            paidModelCodeState,
            freeModelCodeState,
            2
        )
    }
    // Rebuilt only when a different rowContent lambda is passed in.
    val rowWrapper = remember(rowContent) { ModelRowWrapper(8, rowContent) }
    OptionRows.showOptionRow(
        selected,
        objectList,
        showModelDropdownState,
        onRowClick,
        rowWrapper
    )
}
