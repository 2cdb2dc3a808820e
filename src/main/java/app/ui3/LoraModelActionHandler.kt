/*
 * Handles delete, edit and add requests for models and LoRA models; variant sets what both
 * arguments and all four state holders mean. Variant 0 takes a ModelAction and a model ID; there
 * modelState holds the LoRA map and editorState is an open flag. Any other variant takes a
 * ModelData or LoraModelData to delete; there modelState holds the selected model and the other
 * states hold maps. Deletions update the in-memory maps and ask ModelRecorder to remove the stored
 * entry.
 */
package app.ui3

import android.app.Activity
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.calbetix.artgpt.ui.MainActivity
import app.ui5.LoraModelData
import app.ui5.ModelAction
import app.ui5.ModelData
import app.model.editor.ModelRecorder

class LoraModelActionHandler(
    val activity: Activity,
    val modelState: MutableState<Any?>,
    val detailState: MutableState<Any?>,
    val editorState: MutableState<Any?>,
    val loraState: MutableState<Any?>,
    val variant: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        when (variant) {
            0 -> {
                val action = first as ModelAction
                val modelID = second as String
                when {
                    action == ModelAction.editLoraModel -> {
                        // Stores the LoRA entry for modelID, or null if it is absent, then sets
                        // the editor flag.
                        detailState.value = (modelState.value as Map<String, LoraModelData>)[modelID]
                        editorState.value = true
                    }
                    action == ModelAction.addModel -> {
                        editorState.value = true
                    }
                    action == ModelAction.deleteLoraModel -> {
                        // The ID is removed from loraState only when present, and a new map is
                        // written instead of the old one being changed in place.
                        if ((loraState.value as Map<String, *>).keys.contains(modelID)) {
                            val copy = (loraState.value as Map<String, *>).toMutableMap()
                            copy.remove(modelID)
                            loraState.value = copy
                        }
                        val recorder = ModelRecorder(activity)
                        recorder.removeLoraModel(modelID)
                        val remainingModels = (modelState.value as Map<String, LoraModelData>).toMutableMap()
                        remainingModels.remove(modelID)
                        // The reduced map is also assigned to MainActivity.preferences before the
                        // state is updated.
                        MainActivity.preferences = remainingModels
                        modelState.value = remainingModels
                        Toast.makeText(activity, "Lora model deleted", 1).show()
                    }
                }
            }
            else -> {
                // A non-null modelData takes priority, loraModelData is used only when modelData
                // is null, and nothing happens when both are null.
                val modelData = first as ModelData?
                val loraModelData = second as LoraModelData?
                if (modelData != null) {
                    val selected = modelState.value as ModelData
                    val modelIdSelected = selected.modelID
                    val modelIdNew = modelData.modelID
                    // Fall back to the default model when the selected one is removed
                    if (modelIdSelected == modelIdNew) {
                        // The !! throws if the fallback entry is missing from the map.
                        val firstModel = (detailState.value as Map<String, ModelData>)["runware+100@1"]!!
                        modelState.value = firstModel
                    }
                    val recorder = ModelRecorder(activity)
                    recorder.removeModel(modelIdNew)
                    val remainingModels = (detailState.value as Map<String, ModelData>).toMutableMap()
                    remainingModels.remove(modelIdNew)
                    detailState.value = remainingModels
                } else if (loraModelData != null) {
                    // On this path editorState and loraState each hold a map, and the ID is
                    // removed from both; from editorState only when present.
                    val keys = (editorState.value as Map<String, *>).keys
                    val loraId = loraModelData.modelID
                    if (keys.contains(loraId)) {
                        val copy = (editorState.value as Map<String, *>).toMutableMap()
                        copy.remove(loraId)
                        editorState.value = copy
                    }
                    val recorder = ModelRecorder(activity)
                    recorder.removeLoraModel(loraId)
                    val remainingLoras = (loraState.value as Map<String, LoraModelData>).toMutableMap()
                    remainingLoras.remove(loraId)
                    loraState.value = remainingLoras
                }
            }
        }
    }
}
