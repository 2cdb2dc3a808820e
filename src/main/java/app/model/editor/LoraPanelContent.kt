/*
 * Renders either the model-selection content or a confirmation dialog, chosen by id. Each public
 * constructor stores its arguments in the same untyped slots and fixes id: 0 for selection, 1 for
 * the dialog. invoke casts the slots back, so each delegation's argument order must match the
 * casts in its branch of the when.
 */
package app.model.editor

import androidx.compose.runtime.Composable
import app.dialogs.ConfirmationDialog
import app.ui2.UiHelpers
import app.ui2.ModelSelectionContent
import app.ui5.LoraModelData

class LoraPanelContent private constructor(
    private val id: Int,
    private val descriptor: Any?,
    private val isStable: Boolean,
    private val data: Any?,
    private val rscBuilder: () -> Unit,
    private val block: Any?,
    private val primaryColor: Function<*>,
    private val dependency: Function<*>,
    private val trailingContent: Function<*>,
    private val tooltip: Int,
) {
    /**
     * Dialog form: title goes to descriptor, visible to isStable, message to data and onConfirm to
     * rscBuilder. onDismiss, onCancel, onClose and onDismissRequest fill block, primaryColor,
     * dependency and trailingContent, and changedFlags lands in tooltip.
     */
    constructor(
        title: String,
        visible: Boolean,
        message: String,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
        onCancel: () -> Unit,
        onClose: () -> Unit,
        onDismissRequest: () -> Unit,
        changedFlags: Int,
    ) : this(1, title, visible, message, onConfirm, onDismiss, onCancel, onClose, onDismissRequest, changedFlags)

    /**
     * Selection form: models goes to descriptor, isEditable to isStable, baseModels to data,
     * onDismiss to rscBuilder and loraModels to block. onModelSelected, onAddCustomModel and
     * onModelUpdated go to primaryColor, dependency and trailingContent.
     */
    constructor(
        models: Map<String, Int>,
        baseModels: Map<String, LoraModelData>,
        loraModels: Map<String, LoraModelData>,
        isEditable: Boolean,
        onModelSelected: Function2<LoraModelData, Int, Unit>,
        onModelUpdated: Function1<LoraModelData, Unit>,
        onDismiss: () -> Unit,
        onAddCustomModel: Function2<String, String, Unit>,
        changedFlags: Int,
    ) : this(
        0,
        models,
        isEditable,
        baseModels,
        onDismiss,
        loraModels,
        onModelSelected,
        onAddCustomModel,
        onModelUpdated,
        changedFlags
    )

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Any id other than 0 takes the dialog branch; the public constructors set only 0 or 1.
        when (id) {
            0 -> {
                UiHelpers.ModelSelectionContent(
                    descriptor as Map<String, Int>,
                    data as Map<String, LoraModelData>,
                    block as Map<String, LoraModelData>,
                    isStable,
                    primaryColor as Function2<LoraModelData, Int, Unit>,
                    trailingContent as Function1<LoraModelData, Unit>,
                    rscBuilder,
                    dependency as Function2<String, String, Unit>
                )
            }

            else -> {
                ConfirmationDialog(
                    descriptor as String,
                    isStable,
                    data as String,
                    rscBuilder,
                    block as () -> Unit,
                    primaryColor as () -> Unit,
                    dependency as () -> Unit,
                    trailingContent as () -> Unit
                )
            }
        }
    }
}
