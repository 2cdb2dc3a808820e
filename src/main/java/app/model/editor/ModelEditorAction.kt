package app.model.editor

import app.ui5.ModelAction
import app.ui3.ImageAction

/** Click handler that forwards a fixed action and value, chosen by [kind], to the callback. */
class ModelEditorAction(
    private val kind: Int,
    private val callback: (Any?, Any?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Kinds 1 and 2 both add a lora model; any kind outside 0 to 4 sends a null action with
        // true as its value.
        when (kind) {
            0 -> callback(ModelAction.addModel, "base")
            1 -> callback(ModelAction.addModel, "lora")
            2 -> callback(ModelAction.addModel, "lora")
            3 -> callback(null, null)
            4 -> callback(ImageAction.OPEN_GENERATE, null)
            else -> callback(null, true)
        }
    }
}
