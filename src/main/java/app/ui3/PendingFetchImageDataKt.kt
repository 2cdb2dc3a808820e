@file:JvmName("PendingFetchImageDataFactory")

package app.ui3

import android.graphics.Bitmap
import app.ui2.ExtendOptions
import app.ui2.InPaintingData
import app.ui5.ModelData

/**
 * Builds a PendingFetchImageData from named arguments, with the defaults its constructor's mask
 * stands for (Kotlin callers name the arguments; the Java constructor takes them by position).
 */
fun PendingFetchImageData(
    isFlux: Boolean = false,
    key: String,
    promptEntry: String = "",
    editPromptEntry: String = "",
    negativePrompts: String = "",
    modelData: ModelData? = null,
    addedLoraModels: Map<String, Number> = emptyMap(),
    dimensions: Pair<*, *>,
    seed: Long? = null,
    imageEditType: Int,
    fileExtension: String,
    initImage: Bitmap? = null,
    inputImage: Bitmap? = null,
    highQuality: Boolean = true,
    denoisingSteps: Int? = 20,
    cfgScale: Float? = 7f,
    clipSkip: Int? = 0,
    strength: Float? = 0.8f,
    samples: Int,
    selectedImage2ImageStyle: String? = null,
    inPaintingData: InPaintingData? = null,
    outPaintingData: ExtendOptions? = null,
    upscaleFactor: Int = 1,
) = PendingFetchImageData(
    isFlux, key, promptEntry, editPromptEntry, negativePrompts, modelData, addedLoraModels, dimensions, seed,
    imageEditType, fileExtension, initImage, inputImage, highQuality, denoisingSteps, cfgScale, clipSkip, strength,
    samples, selectedImage2ImageStyle, inPaintingData, outPaintingData, upscaleFactor,
    // 4194304: the directions start empty (no argument supplies them)
    4194304,
)
