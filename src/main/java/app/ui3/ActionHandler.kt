/*
 * Applies a result-card action to the pending fetch it belongs to, dispatching on the
 * ResultAction. copyAll copies every stored generation setting back into the screen's Compose
 * states. cancel forwards the fetch id to onCancel, and retry forwards the id and the whole data
 * to onRetry. copyPrompt restores only the prompt, and any other action does nothing. Within
 * copyAll the model is written first, so the LoRA check and the step and scale defaults both see
 * the copied model.
 */
package app.ui3

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda
import model.ImageModel
import model.LoraModel
import app.ui5.ResultAction
import settings.ModelDefaults

class ActionHandler(
    val onCancel: Function1<Any?, Any?>,
    onRetry: RetryAction,
    val promptState: MutableState<Any?>,
    val editPromptState: MutableState<Any?>,
    val modelState: MutableState<Any?>,
    val addedLorasState: MutableState<Any?>,
    val loraModelsState: MutableState<Any?>,
    val modelsState: MutableState<Any?>,
    val dimensionsState: MutableState<Any?>,
    val inPaintingState: MutableState<Any?>,
    val sizeIndexState: MutableIntState,
    val negativePromptState: MutableState<Any?>,
    val outPaintingState: MutableState<Any?>,
    val stepsState: MutableIntState,
    val cfgScaleState: MutableFloatState,
    val clipSkipState: MutableIntState,
    val strengthState: MutableFloatState,
    val samplesState: MutableIntState,
    val image2ImageStyleState: MutableState<Any?>,
    val extendDirectionsState: MutableState<Any?>,
    val imageOptionsState: MutableState<Any?>,
) : Lambda<Unit>(2), Function2<ResultAction, PendingFetchImageData, Unit> {

    /**
     * Stored under the wider two-argument function type, so invoke can pass the fetch id and the
     * data object together.
     */
    val onRetry: Function2<Any?, Any?, Any?> = onRetry

    override fun invoke(action: ResultAction, data: PendingFetchImageData) {
        val prompt = data.key
        if (action == ResultAction.copyAll) {
            promptState.value = prompt
            editPromptState.value = data.editPromptEntry
            val model = data.modelData
            // A null modelData leaves the current model in place rather than clearing it.
            if (model != null) {
                modelState.value = model
            }
            val loras = data.addedLoraModels
            // A null or empty LoRA map goes to the else branch, which stores wb.s_2.a instead.
            if (!loras.isNullOrEmpty()) {
                addedLorasState.value = loras
                // The key that wb.p_2.d4 yields from the just-stored LoRA keys is looked up in the
                // loaded LoRA map. If that key has no entry, !! throws a NullPointerException.
                val lora = GenerateScreen.getLoraMapState(loraModelsState)[
                    wb.p_2.d4((addedLorasState.value as Map<*, *>).keys)
                ]!! as LoraModel
                // When the base models already match, the copied or current model is kept and no
                // switch happens.
                if (lora.baseModel != GenerateScreen.getModelState(modelState).baseModel) {
                    val baseModel = ((loraModelsState.value as Map<*, *>)[
                        wb.p_2.d4((addedLorasState.value as Map<*, *>).keys)
                    ]!! as LoraModel).baseModel
                    // Switch to a default checkpoint matching the LoRA's base model.
                    val matchingModel = when (baseModel) {
                        "flux_dev" -> GenerateScreen.getMapState(modelsState)["runware+101@1"]!! as ImageModel
                        "sd15" -> GenerateScreen.getMapState(modelsState)["civitai+4384@128713"]!! as ImageModel
                        "sdxl" -> GenerateScreen.getMapState(modelsState)["civitai+101055@128078"]!! as ImageModel
                        "flux_schnell" -> GenerateScreen.getMapState(modelsState)["runware+100@1"]!! as ImageModel
                        else -> GenerateScreen.getMapState(modelsState)["runware+5@1"]!! as ImageModel
                    }
                    modelState.value = matchingModel
                }
            } else {
                addedLorasState.value = wb.s_2.a
            }
            val sizeIndex = data.sizeIndex
            // A size index of -1 is the only case in which the explicit dimensions are copied. For
            // any other index dimensionsState keeps its value, while the index itself is stored
            // below in both cases.
            if (sizeIndex == -1) {
                dimensionsState.value = data.dimensions
            }
            inPaintingState.value = data.inPaintingData
            GenerateScreen.setIntState(sizeIndexState, sizeIndex)
            negativePromptState.value = data.negativePrompts
            outPaintingState.value = data.outPaintingData
            val defaults = ModelDefaults.forBaseModel(GenerateScreen.getModelState(modelState).baseModel)
            GenerateScreen.setIntState2(stepsState, data.denoisingSteps ?: defaults.steps)
            GenerateScreen.setFloatState(cfgScaleState, data.cfgScale ?: defaults.cfgScale)
            (clipSkipState as o0.x2_2).f(data.clipSkip ?: 0)
            GenerateScreen.setFloatState2(strengthState, data.strength ?: 0.8f)
            (samplesState as o0.x2_2).f(data.samples)
            image2ImageStyleState.value = data.selectedImage2ImageStyle
            extendDirectionsState.value = data.extendDirections
            imageOptionsState.value = data.imageOptions
        } else if (action == ResultAction.cancel) {
            onCancel(data.id)
        } else if (action == ResultAction.retry) {
            onRetry(data.id, data)
        } else if (action == ResultAction.copyPrompt) {
            promptState.value = prompt
        }
    }
}
