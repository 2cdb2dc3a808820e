package app.model.editor

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.runtime.MutableState
import models.CheckpointModel
import models.LoraModel
import util.TextCleaner

/**
 * Adds a LoRA or a checkpoint to the repository held in modelIdState. With no preset model, the ID
 * typed by the user is parsed.
 */
class ModelLoadAction(

    private val airModel: LoraModel?,

    private val checkpointModel: CheckpointModel?,

    private val onModelResolved: (Any?, Any?) -> Any?,

    private val bitmap: Bitmap,

    private val onModelCreated: (Any?, Any?) -> Any?,

    private val existingModels: Map<String, LoraModel>,

    private val context: Context,

    private val existingCheckpoints: Map<String, CheckpointModel>,

    private val modelIdState: MutableState<Any?>,

    private val modelNameState: MutableState<Any?>,

    private val promptState: MutableState<Any?>,

    private val negativePromptState: MutableState<Any?>,

    private val modelIdInputState: MutableState<Any?>,

    private val inpaintingFlagState: MutableState<Any?>,

) : () -> Unit {

    override fun invoke() {

        if (airModel == null && checkpointModel == null) {
            // "lora" selects the LoRA path. Any other value takes the checkpoint path, where
            // "inpainting/outpainting" sets the inpainting flag.
            if (inpaintingFlagState.value == "lora") {
                // The input must contain ":", "@" and "lora", or the user gets "Invalid model AIR
                // ID" and the input is kept.
                if (ScreenHelpers.currentInput(modelIdInputState).contains(":") && (modelIdInputState.value as String).contains("@") && (modelIdInputState.value as String).contains("lora")) {
                    // The + 5 skips "lora" and one following character. For example,
                    // "x:lora:abc:12@3" becomes "abc:12@3", then "abc+12@3".
                    val loraId = (modelIdInputState.value as String).substring(
                        (modelIdInputState.value as String).indexOf("lora") + 5
                    ).replace(":", "+")

                    // The duplicate check uses the converted ID, before newlines are stripped for
                    // storage.
                    if (loraId in existingModels) {
                        val existing = existingModels[loraId]
                        // The key was just found in a map with non-null values, so !! cannot fail
                        // here.
                        Toast.makeText(context, "Model already exists as: ${existing!!.name}", Toast.LENGTH_LONG).show()
                    } else {
                        val model = (modelIdState.value as ModelRepository).addLora(
                            loraId.replace("\n", ""),
                            TextCleaner.clean(ScreenHelpers.currentName(modelNameState)).replace("\n", ""),
                            ScreenHelpers.isTrained(promptState),
                            TextCleaner.clean(negativePromptState.value as String).replace("\n", ""),
                            bitmap
                        )
                        // Inputs are cleared only after a successful add. Duplicate or invalid
                        // input stays in place for editing.
                        modelIdInputState.value = ""
                        modelNameState.value = ""
                        // The argument position tells the listener which kind was created: LoRA
                        // second, checkpoint first.
                        onModelCreated(null, model)
                    }
                } else {
                    Toast.makeText(context, "Invalid model AIR ID", Toast.LENGTH_LONG).show()
                }
            } else {
                if (ScreenHelpers.currentInput(modelIdInputState).contains(":") && (modelIdInputState.value as String).contains("@") && (modelIdInputState.value as String).contains("checkpoint")) {

                    // The + 11 skips "checkpoint" (10 characters) and one following character.
                    val checkpointId = (modelIdInputState.value as String).substring(
                        (modelIdInputState.value as String).indexOf("checkpoint") + 11
                    ).replace(":", "+")

                    if (checkpointId in existingCheckpoints) {
                        val existing = existingCheckpoints[checkpointId]
                        Toast.makeText(context, "Model already exists as: ${existing!!.name}", Toast.LENGTH_LONG).show()
                    } else {
                        val checkpoint = (modelIdState.value as ModelRepository).addCheckpoint(
                            checkpointId.replace("\n", ""),
                            TextCleaner.clean(ScreenHelpers.currentName(modelNameState)).replace("\n", ""),
                            ScreenHelpers.isTrained(promptState),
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
            // A preset model skips parsing and the duplicate check. onModelResolved runs before
            // the repository add.
            if (airModel != null) {
                onModelResolved(null, airModel)
                val model = (modelIdState.value as ModelRepository).addLora(
                    airModel.airId,
                    TextCleaner.clean(ScreenHelpers.currentName(modelNameState)).replace("\n", ""),
                    ScreenHelpers.isTrained(promptState),
                    TextCleaner.clean(negativePromptState.value as String).replace("\n", ""),
                    bitmap
                )
                modelIdInputState.value = ""
                modelNameState.value = ""
                onModelCreated(null, model)
            } else {
                // The outer branch guarantees that one model is non-null, and airModel is null
                // here.
                val checkpointSource = checkpointModel!!
                onModelResolved(checkpointSource, null)
                val checkpoint = (modelIdState.value as ModelRepository).addCheckpoint(
                    checkpointSource.airId,
                    TextCleaner.clean(ScreenHelpers.currentName(modelNameState)).replace("\n", ""),
                    ScreenHelpers.isTrained(promptState),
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
