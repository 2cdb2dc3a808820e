/*
 * Records a LoRA or checkpoint model through the ModelRecorder held in modelIdState when the user
 * confirms. When no model object was passed in, the model is taken from an ID typed into
 * modelIdInputState; the action checks the ID's shape and whether that ID is already a key in
 * existingModels or existingCheckpoints, and on failure shows a toast and records nothing. When a
 * model object was passed, onModelResolved is called first and the object's modelID is recorded.
 * After every successful record the ID and name inputs are cleared and the result goes to
 * onModelCreated, a checkpoint in the first argument and a LoRA in the second.
 */
package app.model.editor

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.ui5.LoraModelData as LoraModel
import app.ui5.ModelData as CheckpointModel

class ModelLoadAction(

    private val airModel: LoraModel?,

    private val checkpointModel: CheckpointModel?,

    private val onModelResolved: (Any?, Any?) -> Any?,

    private val bitmap: Bitmap?,

    private val onModelCreated: (Any?, Any?) -> Any?,

    private val existingModels: Map<String, LoraModel>,

    private val context: Context,

    private val existingCheckpoints: Map<String, CheckpointModel>,

    private val modelIdState: MutableState<*>,

    private val modelNameState: MutableState<String>,

    private val promptState: MutableState<String>,

    private val negativePromptState: MutableState<String>,

    private val modelIdInputState: MutableState<String>,

    private val inpaintingFlagState: MutableState<String>,

) : () -> Unit {

    override fun invoke() {

        // Neither model object was supplied, so the model must come from the typed ID.
        if (airModel == null && checkpointModel == null) {
            // Only the exact value "lora" selects the LoRA path; every other value goes to the
            // checkpoint path.
            if (inpaintingFlagState.value == "lora") {
                // The ID needs ':', '@' and "lora", and the length test keeps the substring start
                // in range. The start skips "lora" plus one more character: "a:lora:src:5@6" has
                // "lora" at 2, so the start is 7, giving "src:5@6" and then "src+5@6".
                if (modelIdInputState.value.contains(":") && (modelIdInputState.value as String).contains("@") && (modelIdInputState.value as String).contains("lora") && (modelIdInputState.value as String).indexOf("lora") + 5 <= (modelIdInputState.value as String).length) {
                    val loraId = (modelIdInputState.value as String).substring(
                        (modelIdInputState.value as String).indexOf("lora") + 5
                    ).replace(":", "+")

                    if (loraId in existingModels) {
                        val existing = existingModels[loraId]
                        // The key was just found and the map's values are non-null, so the lookup
                        // here is non-null.
                        Toast.makeText(context, "Model already exists as: ${existing!!.modelName}", Toast.LENGTH_LONG).show()
                    } else {
                        // The name and negative prompt are trimmed and stripped of newlines, but
                        // the prompt is passed unchanged.
                        val model = (modelIdState.value as ModelRecorder).recordLoraModel(
                            loraId.replace("\n", ""),
                            modelNameState.value.trim().replace("\n", ""),
                            promptState.value,
                            (negativePromptState.value as String).trim().replace("\n", ""),
                            bitmap
                        )
                        // The inputs are cleared only after a successful record, so a rejected ID
                        // stays in the field for editing.
                        modelIdInputState.value = ""
                        modelNameState.value = ""
                        onModelCreated(null, model)
                    }
                } else {
                    Toast.makeText(context, "Invalid model AIR ID", Toast.LENGTH_LONG).show()
                }
            } else {
                // Unlike the LoRA path, there is no length test; the start skips "checkpoint" plus
                // one character (10 + 1 = 11).
                if (modelIdInputState.value.contains(":") && (modelIdInputState.value as String).contains("@") && (modelIdInputState.value as String).contains("checkpoint")) {

                    val checkpointId = (modelIdInputState.value as String).substring(
                        (modelIdInputState.value as String).indexOf("checkpoint") + 11
                    ).replace(":", "+")

                    if (checkpointId in existingCheckpoints) {
                        val existing = existingCheckpoints[checkpointId]
                        Toast.makeText(context, "Model already exists as: ${existing!!.modelName}", Toast.LENGTH_LONG).show()
                    } else {
                        // The inpainting argument is true only for the exact value
                        // "inpainting/outpainting".
                        val checkpoint = (modelIdState.value as ModelRecorder).recordModel(
                            checkpointId.replace("\n", ""),
                            modelNameState.value.trim().replace("\n", ""),
                            promptState.value,
                            bitmap,
                            inpaintingFlagState.value == "inpainting/outpainting"
                        )
                        modelIdInputState.value = ""
                        modelNameState.value = ""
                        onModelCreated(checkpoint, null)
                    }
                } else {
                    Toast.makeText(context, "Invalid model AIR ID", Toast.LENGTH_LONG).show()
                }
            }
        } else {
            // If both model objects are given, the LoRA wins and the checkpoint is ignored.
            if (airModel != null) {
                // onModelResolved runs before recording, with the same argument slots as
                // onModelCreated.
                onModelResolved(null, airModel)
                val model = (modelIdState.value as ModelRecorder).recordLoraModel(
                    airModel.modelID,
                    modelNameState.value.trim().replace("\n", ""),
                    promptState.value,
                    (negativePromptState.value as String).trim().replace("\n", ""),
                    bitmap
                )
                modelIdInputState.value = ""
                modelNameState.value = ""
                onModelCreated(null, model)
            } else {
                // The outer branch ruled out both being null and airModel is null here, so this
                // cannot fail.
                val checkpointSource = checkpointModel!!
                onModelResolved(checkpointSource, null)
                val checkpoint = (modelIdState.value as ModelRecorder).recordModel(
                    checkpointSource.modelID,
                    modelNameState.value.trim().replace("\n", ""),
                    promptState.value,
                    bitmap,
                    inpaintingFlagState.value == "inpainting/outpainting"
                )
                modelIdInputState.value = ""
                modelNameState.value = ""
                onModelCreated(checkpoint, null)
            }
        }
    }
}
