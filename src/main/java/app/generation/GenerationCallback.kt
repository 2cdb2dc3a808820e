/*
 * Turns a finished image upload into one generation or editing request and records it as pending.
 * The upload step calls an instance with the uploaded image URLs; `invoke` hands them to
 * `submitRequest`, which picks a branch from `kind` and then `process.mode`. Each branch builds a
 * `PendingFetchImageData` keyed by `taskUuid`, adds it to `GenerationManager.activeRequests`, and
 * only then sends a parameter map. Mode 4 is posted over HTTP through the view model with a
 * `ResultHandler`; every other branch goes out through `GenerationManager.sendWebSocketRequest`
 * with `taskUUID` set to the same key as the pending entry.
 */
package app.generation

import android.content.ContentValues
import android.util.Log
import app.generation2.GenerationManager
import app.generation2.ResultHandler
import app.ui2.ToolSpec
import app.ui2.options
import app.ui3.PendingFetchImageData
import kotlin.random.Random
import prompts.findStyle
import prompts.loraDisplayName

/**
 * Captures everything needed to build the request ahead of time: the process with its settings,
 * the task key, the output size as width then height, and the branch selector `kind`. It is a
 * plain function type, so an upload step can take it as a callback without knowing this class.
 * Each branch reads `urls[0]`, and modes 5, 9 and 10 also read `urls[1]`, so a shorter list throws
 * `IndexOutOfBoundsException` before anything is registered.
 */
class GenerationCallback(
    val process: GenerationProcess,
    val taskUuid: String,
    val dimensions: Pair<Int, Int>,
    val kind: Int
) : (List<String>) -> Unit {
    /**
     * Both arms make the same call, so every `kind` reaches `submitRequest`, which does the real
     * split on `kind`.
     */
    override fun invoke(p1: List<String>) {
        when (kind) {
            0 -> submitRequest(p1)
            else -> submitRequest(p1)
        }
    }

    /**
     * With `kind` 0, only modes 0, 1 and 8 do anything, and any other mode returns without
     * registering or sending. With any other `kind`, each edit mode has its own `takeIf` check.
     * Since `mode` holds one value, at most one of those blocks runs; a mode with no block only
     * writes the log line.
     */
    fun submitRequest(urls: List<String>) {
        when (kind) {
            0 -> {
                // The view model supplies the context for LoRA names and the default negative
                // prompt used when no style is chosen.
                val viewModel = process.apiViewModel
                when (process.mode) {
                    0 -> {
                        // `cfgScale` comes from `process.strength` and `clipSkip` from
                        // `process.imageCount`, while `strength` comes from
                        // `process.controlStrength`. The request below reads these fields back
                        // from this object, so changing the mapping here changes what is sent.
                        val pendingFetchImageData = PendingFetchImageData(
                            isFlux = false, key = taskUuid, negativePrompts = process.negativeWords.toString(), modelData = process.selectedModel,
                            addedLoraModels = process.addedLoraModels, dimensions = dimensions, seed = process.seed, imageEditType = process.mode, fileExtension = "jpg", initImage = process.initImage,
                            highQuality = process.isHighRes, denoisingSteps = process.steps, cfgScale = process.strength, clipSkip = process.imageCount, strength = process.controlStrength,
                            samples = process.resultCount, selectedImage2ImageStyle = process.variant
                        )
                        // Reading the first URL also checks that the upload produced at least one
                        // image.
                        val initImageUrl = urls[0]
                        // The unchecked cast treats each LoRA weight as a `Number`. The null case
                        // is only tolerated by the loop below; the `!!` further down throws if
                        // this is null.
                        val addedLoraModels = pendingFetchImageData.addedLoraModels as Map<String, Number>?
                        // Each selected LoRA adds its display name as a style hint
                        var positivePrompt = ""
                        // Example: LoRA keys whose display names are "Ink" and "Neon" give "in the
                        // style of Ink, in the style of Neon, ". A key whose name lookup returns
                        // null or empty adds nothing.
                        for (loraKey in addedLoraModels?.keys ?: emptySet()) {
                            val loraName = loraDisplayName(viewModel.context, loraKey)
                            if (!loraName.isNullOrEmpty()) {
                                positivePrompt = positivePrompt + "in the style of " + loraName + ", "
                            }
                        }
                        // A non-null style adds its own positive and negative prompts, and its
                        // presence also decides which default negative prompt is used.
                        val style = pendingFetchImageData.selectedImage2ImageStyle
                        if (style != null) {
                            // The style's positive prompt is joined to the LoRA text with no
                            // separator. For example, a style prompt "watercolor" plus the LoRA
                            // text above gives "watercolorin the style of Ink, ...".
                            positivePrompt = findStyle(style, "").positivePrompt + positivePrompt
                        }
                        // `negativeWords` was turned into a string with `toString()` when the
                        // pending data was built, so this is never null.
                        val negativePrompts = pendingFetchImageData.negativePrompts
                        // With a style, the result is the style's negative prompt, then ", ", then
                        // the user's words. Without a style, it is the view model's negative
                        // prompt, then a space, then the user's words. When the user typed
                        // nothing, the separator is still added, so the result ends in ", " or "
                        // ".
                        val negativePrompt = if (style != null)
                            findStyle(style, "").negativePrompt + ", " + (if (negativePrompts.isNotEmpty()) negativePrompts else "")
                        else
                            viewModel.negativePrompt + " " + (if (negativePrompts.isNotEmpty()) negativePrompts else "")
                        // A model must be selected in this mode; a null `selectedModel` throws
                        // here before anything is registered.
                        val modelData = pendingFetchImageData.modelData!!
                        // "lightning" models run with fixed steps, CFG scale and clip skip
                        val isLightning = modelData.modelClass == "lightning"
                        // If fewer than 3 characters of positive prompt remain (no style and no
                        // named LoRA gives an empty string), "edit image" is sent instead. Outside
                        // lightning models, steps, CFG scale and clip skip must be non-null or the
                        // `!!` throws. A missing seed is replaced by a random ten-digit value from
                        // 1000000000 up to but not including 9999999999. A missing strength
                        // becomes 0.8.
                        val paramMap = mutableMapOf<String, Any?>(
                            "taskType" to "imageInference",
                            "taskUUID" to pendingFetchImageData.key,
                            "positivePrompt" to (if (positivePrompt.length < 3) "edit image" else positivePrompt),
                            "negativePrompt" to negativePrompt,
                            "model" to modelData.modelID,
                            "outputFormat" to "PNG",
                            "numberResults" to pendingFetchImageData.samples,
                            "steps" to (if (isLightning) 8 else pendingFetchImageData.denoisingSteps!!),
                            "CFGScale" to (if (isLightning) 3.0 else pendingFetchImageData.cfgScale!!),
                            "clipSkip" to (if (isLightning) 0 else pendingFetchImageData.clipSkip!!),
                            "seed" to (pendingFetchImageData.seed ?: Random.nextLong(1000000000L, 9999999999L)),
                            "width" to pendingFetchImageData.dimensions.first,
                            "height" to pendingFetchImageData.dimensions.second,
                            "strength" to (pendingFetchImageData.strength ?: 0.8f),
                            "seedImage" to initImageUrl,
                            "scheduler" to "DPM++ 2M Karras"
                        )
                        // Throws if the LoRA map was null. With no LoRAs selected, the `lora` key
                        // is left out of the request altogether.
                        if (addedLoraModels!!.isNotEmpty()) {
                            // Each key has "+" replaced by ":", so "abc+12@3" is sent as
                            // "abc:12@3". The weight is truncated to an integer and divided by 10,
                            // so a stored 7 (or 7.9) becomes 0.7 and 10 becomes 1.0.
                            paramMap["lora"] = addedLoraModels.map { entry ->
                                mapOf(
                                    "model" to entry.key.replace("+", ":"),
                                    "weight" to (entry.value.toInt() / 10f)
                                )
                            }
                        }
                        // activeRequests must already hold a non-null value. The entry is posted
                        // before the send, since uploads report on a background thread; it is read
                        // and posted under the registry's lock, so two uploads ending together both
                        // keep their entries.
                        synchronized(GenerationManager.activeRequests) {
                            val activeRequests = GenerationManager.activeRequests.value!!
                            GenerationManager.activeRequests.postValue(
                                activeRequests + (pendingFetchImageData.key to pendingFetchImageData))
                        }
                        // Sent only after the pending entry was posted, so the entry exists for
                        // the task key when the request goes out.
                        GenerationManager.sendWebSocketRequest(paramMap)
                    }

                    // This branch sends a fixed request: prompt, model, step count, CFG scale, a
                    // 1536 by 768 size and one LoRA are all constants. Only the task key and the
                    // seed come from this object.
                    1 -> {
                        // Every occurrence of "69966996" is removed from the prompt before it is
                        // stored in the pending entry. Modes 6, 7, 9 and 10 strip the same string
                        // before sending.
                        val positivePromptValue = process.promptEntry.replace("69966996", "")
                        // The pending entry keeps the user's prompt, the process dimensions and
                        // `resultCount`, even though the request below uses its own fixed values
                        // for these.
                        val pendingFetchImageData = PendingFetchImageData(
                            isFlux = false, key = taskUuid, promptEntry = positivePromptValue, negativePrompts = process.negativeWords.toString(),
                            modelData = process.selectedModel, addedLoraModels = emptyMap(), dimensions = dimensions, seed = process.seed, imageEditType = process.mode, fileExtension = "jpg",
                            initImage = process.initImage, highQuality = process.isHighRes, denoisingSteps = process.steps, strength = process.strength,
                            samples = process.resultCount
                        )
                        // Reads the first URL, so an empty list throws here just as in the other
                        // branches.
                        val initImageUrl = urls[0]
                        val paramMap = mutableMapOf<String, Any?>(
                            "taskType" to "imageInference",
                            "taskUUID" to pendingFetchImageData.key,
                            "positivePrompt" to "360HDR, 360 degree, vr. Woman with green hair standing on a beach wearing an orange shirt",
                            "model" to "runware+101@1",
                            "outputFormat" to "PNG",
                            "numberResults" to 1,
                            "steps" to 25,
                            "CFGScale" to 1.5f,
                            "clipSkip" to 0,
                            "seed" to (pendingFetchImageData.seed ?: Random.nextLong(1000000000L, 9999999999L)),
                            "width" to 1536,
                            "height" to 768,
                            "loras" to listOf(
                                mapOf(
                                    "model" to "civitai:682349@763724",
                                    "weight" to 1.0f
                                )
                            )
                        )
                        // Registration follows the same locked read-then-post step as mode 0, so
                        // this entry is kept when other uploads finish at the same time.
                        synchronized(GenerationManager.activeRequests) {
                            val activeRequests = GenerationManager.activeRequests.value!!
                            GenerationManager.activeRequests.postValue(
                                activeRequests + (pendingFetchImageData.key to pendingFetchImageData))
                        }
                        GenerationManager.sendWebSocketRequest(paramMap)
                    }

                    // Restyles the uploaded image with a required style on a fixed model. The step
                    // count, CFG scale and strength are constants here, not the process values.
                    8 -> {
                        val pendingFetchImageData = PendingFetchImageData(
                            isFlux = false, key = taskUuid, negativePrompts = process.negativeWords.toString(), modelData = process.selectedModel,
                            addedLoraModels = emptyMap(), dimensions = dimensions, seed = process.seed, imageEditType = process.mode, fileExtension = "jpg", initImage = process.initImage,
                            highQuality = process.isHighRes, denoisingSteps = process.steps, strength = process.strength,
                            samples = process.resultCount, selectedImage2ImageStyle = process.variant
                        )
                        val initImageUrl = urls[0]
                        // A style must be chosen for this mode; a null `variant` throws here.
                        val style = pendingFetchImageData.selectedImage2ImageStyle!!
                        val styleData = findStyle(style, "")
                        val negativePrompts = pendingFetchImageData.negativePrompts
                        // The user's words are added after the style's negative prompt with ", ".
                        // If the user typed nothing, the result ends in ", ".
                        val negativePrompt = findStyle(style, "").negativePrompt + ", " +
                                (if (negativePrompts.isNotEmpty()) negativePrompts else "")
                        // Only the seed, sample count and size come from the pending data. A
                        // missing seed gets the same random ten-digit fallback as mode 0.
                        val paramMap = mutableMapOf<String, Any?>(
                            "taskType" to "imageInference",
                            "taskUUID" to pendingFetchImageData.key,
                            "positivePrompt" to styleData.positivePrompt,
                            "negativePrompt" to negativePrompt,
                            "model" to "civitai+101055@128078",
                            "outputFormat" to "PNG",
                            "numberResults" to pendingFetchImageData.samples,
                            "steps" to 20,
                            "CFGScale" to 7.0f,
                            "clipSkip" to 0,
                            "seed" to (pendingFetchImageData.seed ?: Random.nextLong(1000000000L, 9999999999L)),
                            "width" to pendingFetchImageData.dimensions.first,
                            "height" to pendingFetchImageData.dimensions.second,
                            "strength" to 0.85f,
                            "seedImage" to initImageUrl,
                            "scheduler" to "DPM++ 2M Karras"
                        )
                        synchronized(GenerationManager.activeRequests) {
                            val activeRequests = GenerationManager.activeRequests.value!!
                            GenerationManager.activeRequests.postValue(
                                activeRequests + (pendingFetchImageData.key to pendingFetchImageData))
                        }
                        GenerationManager.sendWebSocketRequest(paramMap)
                    }
                }
            }

            else -> {
                // The log line is written for every mode under a non-zero `kind`, including modes
                // that match no block below.
                process.let { process ->
                    Log.d(
                        ContentValues.TAG,
                        "GenerationProcess: bg rm, upscale.. urls $urls ${process.mode}"
                    )
                    // Mode 4 is the only branch here sent over HTTP. The recolor request carries
                    // the view model's negative prompt and the uploaded image as its only init
                    // image.
                    process.takeIf { it.mode == 4 }?.let { process ->
                        val initImage = urls[0]
                        val viewModel = process.apiViewModel
                        // The label is the title of the tool at index 4 in `options`; the cast
                        // throws `ClassCastException` if that entry is not a `ToolSpec`. Modes 2,
                        // 3 and 5 read their own index the same way. `upscaleFactor` is 0 here.
                        val pendingFetchImageData = PendingFetchImageData(
                            isFlux = false, key = taskUuid, promptEntry = (options[4] as ToolSpec).title,
                            dimensions = dimensions, imageEditType = process.mode, fileExtension = "jpg", initImage = process.initImage, inputImage = process.maskImage,
                            highQuality = false, samples = 1, upscaleFactor = 0
                        )

                        // This request uses the field names of a different API from the WebSocket
                        // branches (`model_id`, `init_images` and so on), and carries no task key.
                        // The `ResultHandler` given below holds the pending data for this request.
                        val paramMap = mutableMapOf<String, Any?>(
                            "prompt" to "recolor",
                            "model_id" to "sdxl",
                            "negative_prompt" to viewModel.negativePrompt,
                            "num_inference_steps" to 25,
                            "samples" to 1,
                            "guidance_scale" to 7.5,
                            "controlnets" to listOf("recolor"),
                            "controlnet_weights" to listOf(1),
                            "init_images" to listOf(initImage),
                            "width" to dimensions.first,
                            "height" to dimensions.second,
                            "scheduler" to "UniPCMultistepScheduler",
                            "direct_link" to true
                        )
                        synchronized(GenerationManager.activeRequests) {
                            val activeRequests = GenerationManager.activeRequests.value!!
                            GenerationManager.activeRequests.postValue(
                                activeRequests + (pendingFetchImageData.key to pendingFetchImageData))
                        }
                        // Posted only after the pending entry was registered under the lock above.
                        viewModel.postGenerationRequest(
                            paramMap,
                            "https://api.imagepipeline.io/sdxl/controlnet/v1",
                            ResultHandler(viewModel, pendingFetchImageData, 3)
                        )
                    }
                    // Upscaling: the factor comes from `process.flags` and is copied into the
                    // pending data, then read back from it for the request.
                    process.takeIf { it.mode == 3 }?.let { process ->
                        val inputImage = urls[0]
                        // `inputImage` in the pending entry is the process mask image, while the
                        // request sends the uploaded URL.
                        val pendingFetchImageData = PendingFetchImageData(
                            isFlux = false, key = taskUuid, promptEntry = (options[3] as ToolSpec).title,
                            dimensions = dimensions, imageEditType = process.mode, fileExtension = "jpg", initImage = process.initImage, inputImage = process.maskImage,
                            highQuality = false, samples = 1, upscaleFactor = process.flags
                        )
                        // A URL is requested as the output, and the pending entry records "jpg" as
                        // its extension.
                        val paramMap = mutableMapOf<String, Any?>(
                            "taskType" to "imageUpscale",
                            "taskUUID" to pendingFetchImageData.key,
                            "outputFormat" to "PNG",
                            "outputType" to "URL",
                            "upscaleFactor" to pendingFetchImageData.upscaleFactor,
                            "inputImage" to inputImage
                        )
                        synchronized(GenerationManager.activeRequests) {
                            val activeRequests = GenerationManager.activeRequests.value!!
                            GenerationManager.activeRequests.postValue(
                                activeRequests + (pendingFetchImageData.key to pendingFetchImageData))
                        }
                        GenerationManager.sendWebSocketRequest(paramMap)
                    }
                    // Background removal is the only branch whose pending entry records a "png"
                    // extension.
                    process.takeIf { it.mode == 2 }?.let { process ->
                        val inputImage = urls[0]
                        // `upscaleFactor` is 0, and the label comes from the tool at index 2 in
                        // `options`.
                        val pendingFetchImageData = PendingFetchImageData(
                            isFlux = false, key = taskUuid, promptEntry = (options[2] as ToolSpec).title,
                            dimensions = dimensions, imageEditType = process.mode, fileExtension = "png", initImage = process.initImage, inputImage = process.maskImage,
                            highQuality = false, samples = 1, upscaleFactor = 0
                        )
                        // The request asks for alpha matting and a post-processed mask on the
                        // uploaded image, with a URL as the output.
                        val paramMap = mutableMapOf<String, Any?>(
                            "taskType" to "imageBackgroundRemoval",
                            "taskUUID" to pendingFetchImageData.key,
                            "outputFormat" to "PNG",
                            "outputType" to "URL",
                            "alphaMatting" to true,
                            "inputImage" to inputImage,
                            "postProcessMask" to true
                        )
                        synchronized(GenerationManager.activeRequests) {
                            val activeRequests = GenerationManager.activeRequests.value!!
                            GenerationManager.activeRequests.postValue(
                                activeRequests + (pendingFetchImageData.key to pendingFetchImageData))
                        }
                        GenerationManager.sendWebSocketRequest(paramMap)
                    }

                    // Cartoon restyle: a fixed model, prompts, a 50-step run and a LoRA. Only the
                    // size and strength come from the process. `strength` must be non-null or the
                    // `!!` in the map throws.
                    process.takeIf { it.mode == 11 }?.let { process ->
                        val pendingFetchImageData = PendingFetchImageData(
                            isFlux = false, key = taskUuid, negativePrompts = process.negativeWords.toString(), modelData = process.selectedModel,
                            addedLoraModels = emptyMap(), dimensions = dimensions, seed = process.seed, imageEditType = process.mode, fileExtension = "jpg", initImage = process.initImage,
                            highQuality = process.isHighRes, denoisingSteps = process.steps, strength = process.strength,
                            samples = process.resultCount
                        )
                        val inputImage = urls[0]
                        // The LoRA is sent under the key `lora`, the same key mode 0 uses. One
                        // result is requested whatever `resultCount` holds.
                        val cartoonParams = mutableMapOf<String, Any?>(
                            "taskType" to "imageInference",
                            "taskUUID" to pendingFetchImageData.key,
                            "positivePrompt" to "cartoon style, cartoon artwork, key visual, vibrant, highly detailed, animated, 3d, disney style",
                            "negativePrompt" to "photo, deformed, black and white, realism, disfigured, low contrast",
                            "model" to "civitai:4384@128713",
                            "outputFormat" to "PNG",
                            "numberResults" to 1,
                            "steps" to 50,
                            "CFGScale" to 12.0f,
                            "clipSkip" to 0,
                            "width" to pendingFetchImageData.dimensions.first,
                            "height" to pendingFetchImageData.dimensions.second,
                            "strength" to pendingFetchImageData.strength!!,
                            "seedImage" to inputImage,
                            "lora" to listOf(
                                mapOf(
                                    "model" to "civitai:75985@80727",
                                    "weight" to 1.0f
                                )
                            )
                        )
                        synchronized(GenerationManager.activeRequests) {
                            val activeRequests = GenerationManager.activeRequests.value!!
                            GenerationManager.activeRequests.postValue(
                                activeRequests + (pendingFetchImageData.key to pendingFetchImageData))
                        }
                        GenerationManager.sendWebSocketRequest(cartoonParams)
                    }

                    // Anime restyle works like the cartoon branch but with 30 steps, CFG 10 and a
                    // different model and LoRA. It also requires a non-null strength.
                    process.takeIf { it.mode == 12 }?.let { process ->
                        val pendingFetchImageData = PendingFetchImageData(
                            isFlux = false, key = taskUuid, negativePrompts = process.negativeWords.toString(), modelData = process.selectedModel,
                            addedLoraModels = emptyMap(), dimensions = dimensions, seed = process.seed, imageEditType = process.mode, fileExtension = "jpg", initImage = process.initImage,
                            highQuality = process.isHighRes, denoisingSteps = process.steps, strength = process.strength,
                            samples = process.resultCount
                        )
                        val initImage = urls[0]
                        // One result is always requested here, and the seed is left out of the
                        // map.
                        val animeParams = mutableMapOf<String, Any?>(
                            "taskType" to "imageInference",
                            "taskUUID" to pendingFetchImageData.key,
                            "positivePrompt" to "anime artwork. anime style, key visual, vibrant, highly detailed",
                            "negativePrompt" to "photo, deformed, black and white, realism, disfigured, low contrast",
                            "model" to "civitai:107842@428028",
                            "outputFormat" to "PNG",
                            "numberResults" to 1,
                            "steps" to 30,
                            "CFGScale" to 10.0f,
                            "clipSkip" to 0,
                            "width" to pendingFetchImageData.dimensions.first,
                            "height" to pendingFetchImageData.dimensions.second,
                            "strength" to pendingFetchImageData.strength!!,
                            "seedImage" to initImage,
                            "lora" to listOf(
                                mapOf(
                                    "model" to "civitai:63759@68322",
                                    "weight" to 1.0f
                                )
                            )
                        )
                        synchronized(GenerationManager.activeRequests) {
                            val activeRequests = GenerationManager.activeRequests.value!!
                            GenerationManager.activeRequests.postValue(
                                activeRequests + (pendingFetchImageData.key to pendingFetchImageData))
                        }
                        GenerationManager.sendWebSocketRequest(animeParams)
                    }

                    // Outpainting (9) and inpainting (10): the uploaded image and its mask (urls[1],
                    // white where the model paints) with the user's prompt and painting model.
                    process.takeIf { it.mode == 9 || it.mode == 10 }?.let { process ->
                        val pendingFetchImageData = PendingFetchImageData(
                            key = taskUuid, promptEntry = process.promptEntry, modelData = process.selectedModel,
                            dimensions = dimensions, imageEditType = process.mode, fileExtension = "jpg", initImage = process.initImage,
                            highQuality = false, denoisingSteps = process.steps, strength = process.strength, samples = process.resultCount
                        )
                        // Unlike mode 0, the seed is passed through as it is, with no random
                        // fallback. The step count, result count and strength all come from the
                        // process directly, not from the pending data.
                        val paintParams = mutableMapOf<String, Any?>(
                            "taskType" to "imageInference",
                            "taskUUID" to pendingFetchImageData.key,
                            "positivePrompt" to process.promptEntry.replace("69966996", ""),
                            "negativePrompt" to process.apiViewModel.negativePrompt,
                            "model" to process.selectedModel.modelID,
                            "outputFormat" to "PNG",
                            "numberResults" to process.resultCount,
                            "steps" to process.steps,
                            "CFGScale" to 7.0f,
                            "seed" to process.seed,
                            "width" to dimensions.first,
                            "height" to dimensions.second,
                            "strength" to process.strength,
                            "seedImage" to urls[0],
                            "maskImage" to urls[1]
                        )
                        synchronized(GenerationManager.activeRequests) {
                            val activeRequests = GenerationManager.activeRequests.value!!
                            GenerationManager.activeRequests.postValue(
                                activeRequests + (pendingFetchImageData.key to pendingFetchImageData))
                        }
                        GenerationManager.sendWebSocketRequest(paintParams)
                    }

                    // Face lock (6) and insta model (7): the uploaded face as the reference of a
                    // PhotoMaker generation from the prompt; insta model asks for a photo shoot.
                    process.takeIf { it.mode == 6 || it.mode == 7 }?.let { process ->
                        val pendingFetchImageData = PendingFetchImageData(
                            key = taskUuid, promptEntry = process.promptEntry, modelData = process.selectedModel,
                            dimensions = dimensions, imageEditType = process.mode, fileExtension = "jpg", initImage = process.initImage,
                            highQuality = false, denoisingSteps = process.steps, samples = process.resultCount
                        )
                        // `strength` is the constant 15 here, not the process value. The stripped
                        // prompt is prefixed with a fixed token before it is sent. Mode 7 asks for
                        // the "Photographic" style and mode 6 for "No style".
                        val faceParams = mutableMapOf<String, Any?>(
                            "taskType" to "photoMaker",
                            "taskUUID" to pendingFetchImageData.key,
                            "inputImages" to listOf(urls[0]),
                            "style" to if (process.mode == 7) "Photographic" else "No style",
                            "strength" to 15,
                            "positivePrompt" to "rwre, " + process.promptEntry.replace("69966996", ""),
                            "model" to process.selectedModel.modelID,
                            "outputFormat" to "PNG",
                            "numberResults" to process.resultCount,
                            "steps" to process.steps,
                            "CFGScale" to 7.0f,
                            "width" to dimensions.first,
                            "height" to dimensions.second
                        )
                        synchronized(GenerationManager.activeRequests) {
                            val activeRequests = GenerationManager.activeRequests.value!!
                            GenerationManager.activeRequests.postValue(
                                activeRequests + (pendingFetchImageData.key to pendingFetchImageData))
                        }
                        GenerationManager.sendWebSocketRequest(faceParams)
                    }

                    // Face swap (5): the face of urls[1] put in place of the face in urls[0].
                    process.takeIf { it.mode == 5 }?.let { process ->
                        val pendingFetchImageData = PendingFetchImageData(
                            key = taskUuid, promptEntry = (options[5] as ToolSpec).title,
                            dimensions = dimensions, imageEditType = process.mode, fileExtension = "jpg", initImage = process.initImage, inputImage = process.maskImage,
                            highQuality = false, samples = 1, upscaleFactor = 0
                        )
                        // One of the two WebSocket branches (with modes 9 and 10) that reads
                        // `urls[1]`. A list with only one URL throws when this map is built, after
                        // the pending data was created but before it is registered.
                        val swapParams = mutableMapOf<String, Any?>(
                            "taskType" to "faceSwap",
                            "taskUUID" to pendingFetchImageData.key,
                            "outputFormat" to "PNG",
                            "outputType" to "URL",
                            "inputImage" to urls[0],
                            "faceImage" to urls[1]
                        )
                        synchronized(GenerationManager.activeRequests) {
                            val activeRequests = GenerationManager.activeRequests.value!!
                            GenerationManager.activeRequests.postValue(
                                activeRequests + (pendingFetchImageData.key to pendingFetchImageData))
                        }
                        GenerationManager.sendWebSocketRequest(swapParams)
                    }

                }
            }
        }
    }

}
