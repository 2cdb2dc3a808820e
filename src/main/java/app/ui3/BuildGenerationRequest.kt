/*
 * Turns pending image data plus the screen's shared state into one ImageRequest and hands it to
 * onRequest. Most values come from PendingFetchImageData, with defaults filled in where they are
 * missing. The account sets come from the view model and the batch count from batchCountState. The
 * generating flag is set before onRequest runs and finished is set right after it returns, so both
 * are true once invoke ends.
 */
package app.ui3

import android.app.Activity
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.generation.GenerationProcess as ImageRequest
import app.generation2.GenerationManager as GenerationState
import app.ui5.ModelData
import app.account.SignInViewModel
import kotlin.random.Random

@Suppress("UNCHECKED_CAST")
class BuildGenerationRequest(
    private val viewModel: SignInViewModel,
    private val limitSteps: Boolean,
    private val activity: Activity,
    private val onRequest: (ImageRequest) -> Unit,
    private val models: MutableState<Map<String, ModelData>>,
    private val selectedModel: MutableState<GenerationState>,
    private val batchCountState: MutableIntState,
    private val generating: MutableState<Boolean>,
    private val finished: MutableState<Boolean>
) : (String, PendingFetchImageData) -> Unit {

    override fun invoke(key: String, pendingFetchImageData: PendingFetchImageData) {
        val promptEntry = pendingFetchImageData.promptEntry
        // With no model in the pending data, the fixed fallback key is used instead; the !! throws
        // if models lacks that key.
        val curModelData = pendingFetchImageData.modelData
            ?: models.value["runware+100@1"]!!
        val imageEditType = pendingFetchImageData.imageEditType
        val initImage = pendingFetchImageData.initImage
        val inputImage = pendingFetchImageData.inputImage
        val generationState = GenerationScreen.getGenerationState(selectedModel)
        // A null LoRA map becomes an empty one.
        val addedLoraModels = (pendingFetchImageData.addedLoraModels ?: emptyMap<String, Number>()) as Map<String, Number>
        val aspectRatio = pendingFetchImageData.dimensions as Pair<Int, Int>
        // Splits on commas only, so "blurry, dark" gives "blurry" and " dark", and the leading
        // space is kept.
        val negativeWords = pendingFetchImageData.negativePrompts.split(",")
        // A missing seed is drawn from [1_000_000_000, 9_999_999_999), so it always has ten
        // digits.
        val seed = pendingFetchImageData.seed ?: Random.nextLong(1_000_000_000L, 9_999_999_999L)
        val highQuality = pendingFetchImageData.highQuality
        // Defaults for unset values: 20 steps, cfg 7.0, strength 0.8 and clip skip 0.
        val samples = pendingFetchImageData.denoisingSteps ?: 20
        val cfgScale = pendingFetchImageData.cfgScale ?: 7.0f
        val clipSkip = pendingFetchImageData.clipSkip ?: 0
        val strength = pendingFetchImageData.strength ?: 0.8F
        val editPromptEntry = pendingFetchImageData.editPromptEntry
        // Both account sets are read with !!, so invoke throws if either holder's value is still
        // null.
        val accountLive = viewModel.accountLive.value!! as Set<String>
        val taskUUID = viewModel.accountHolder.value!! as Set<String>
        val batchSize = pendingFetchImageData.samples
        // Caps the batch at 2 only when limitSteps is false. For example, 4 samples become 2, but
        // they stay 4 when limitSteps is true.
        val dynamicBatchSize = if (batchSize > 2 && !limitSteps) 2 else batchSize
        val i2iStyle = pendingFetchImageData.selectedImage2ImageStyle
        val selectedImage2ImageStyle = i2iStyle
        val inPaintingData = pendingFetchImageData.inPaintingData
        val outPaintingData = pendingFetchImageData.outPaintingData
        val batchCount = batchCountState.intValue
        // The arguments are positional, so this order must follow ImageRequest's constructor
        // exactly.
        val request = ImageRequest(
            key,
            activity,
            promptEntry,
            curModelData,
            imageEditType,
            initImage,
            inputImage,
            generationState,
            addedLoraModels,
            aspectRatio,
            negativeWords,
            seed,
            highQuality,
            samples,
            cfgScale,
            strength,
            clipSkip,
            viewModel,
            editPromptEntry,
            accountLive,
            taskUUID,
            dynamicBatchSize,
            selectedImage2ImageStyle,
            inPaintingData,
            outPaintingData,
            batchCount
        )
        generating.value = true
        onRequest.invoke(request)
        finished.value = true
    }
}
