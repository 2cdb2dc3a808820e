/*
 * Turns one user request into a queued image task. It checks the prompt against the blocked-word
 * sets, stores a PendingFetchImageData entry in the manager's cache under a task id, and calls the
 * inferenceUploads callback. Text-to-image then sends a request map straight over the manager's
 * web socket. Every other path saves its source bitmaps to files and uploads them, with a
 * GenerationCallback and a DispatchLauncher numbered per path handed to the uploader. generate
 * covers text-to-image and image-to-image, while generateInpaint branches on mode and builds
 * outpainting canvases and stroke masks locally before uploading.
 */
package app.generation

import app.account.SignInViewModel
import android.app.Activity
import android.content.ContentValues.TAG
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.generation2.GenerationManager
import app.ui3.PendingFetchImageData
import app.ui3.PromptHandler
import app.ui2.ExtendOptions
import app.ui2.InPaintingData
import app.ui2.containsBlockedWord
import app.ui5.ModelData
import prompts.loraDisplayName as lookupStyle
import prompts.findStyle as parseStyle
import app.upload.ImageUploader
import java.io.File
import java.util.UUID
import kotlin.random.Random

/**
 * One instance carries every setting for a single request and passes itself as this to
 * GenerationCallback and DispatchLauncher. A non-null taskUuid makes both methods reuse that id,
 * so their cache writes replace the entry already stored under it.
 */
class GenerationProcess(
    private val taskUuid: String?,
    context: Activity,
    val promptEntry: String,
    val selectedModel: ModelData,
    val mode: Int,
    val initImage: Bitmap?,
    val maskImage: Bitmap?,
    val apiViewModel: GenerationManager,
    val addedLoraModels: Map<String, @JvmSuppressWildcards Number>,
    private val saveDimensions: Pair<Int, Int>,
    val negativeWords: List<String>,
    val seed: Long,
    val isHighRes: Boolean,
    val imageCount: Int,
    val strength: Float,
    val controlStrength: Float,
    val steps: Int,
    database: SignInViewModel,
    private val editPromptEntry: String,
    private val safeWords:Set<String>?,
    private val unsafeWords:Set<String>?,
    val resultCount: Int,
    val variant: String?,
    private val maskData: InPaintingData?,
    private val extendOptions: ExtendOptions?,
    val flags: Int
) {
    /**
     * Only the Context side of the Activity is kept, and every saveImage call receives it.
     */
    private val context: Context = context

    /**
     * Used for new tasks: it passes null as taskUuid, so each call to generate or generateInpaint
     * draws a fresh random UUID.
     */
    constructor(
        context: Activity,
        promptEntry: String,
        selectedModel: ModelData,
        mode: Int,
        initImage: Bitmap?,
        maskImage: Bitmap?,
        apiViewModel: GenerationManager,
        addedLoraModels: Map<String, @JvmSuppressWildcards Number>,
        saveDimensions: Pair<Int, Int>,
        negativeWords: List<String>,
        seed: Long,
        isHighRes: Boolean,
        imageCount: Int,
        strength: Float,
        controlStrength: Float,
        steps: Int,
        database: SignInViewModel,
        editPromptEntry: String,
        safeWords:Set<String>?,
        unsafeWords:Set<String>?,
        resultCount: Int,
        variant: String?,
        maskData: InPaintingData?,
        extendOptions: ExtendOptions?,
        flags: Int
    ) : this(
        null, context, promptEntry, selectedModel, mode, initImage, maskImage, apiViewModel,
        addedLoraModels, saveDimensions, negativeWords, seed, isHighRes, imageCount, strength, controlStrength, steps, database,
        editPromptEntry, safeWords, unsafeWords, resultCount, variant, maskData, extendOptions, flags
    )

    /**
     * Shared by all upload paths in both methods, either directly through uploadImages or file by
     * file through uploadInOrder.
     */
    private val taskQueue = ImageUploader()


    /**
     * Runs text-to-image when initImage is null and image-to-image otherwise. When the prompt
     * holds a blocked word, handlePrompt receives it instead, and no task id, cache entry or
     * request is created.
     */
    fun generate(
        inferenceUploads: () -> Unit,
        handlePrompt: PromptHandler
    ) {
        // Upscale modes skip the event log. Every other mode logs the prompt with the current date
        // before the blocked-word check, so blocked prompts are logged as well.
        if(AppUtils.upscaleTypes.contains(mode).not()){
            val currentDate=AppUtils.getCurrentDate()
            val eventLogger=EventLogger(context)
            eventLogger.logEvent(Event(currentDate,promptEntry))
        }

        // Null word sets count as empty. This path checks promptEntry, while generateInpaint
        // checks editPromptEntry.
        if(containsBlockedWord(promptEntry, safeWords ?: emptySet(), unsafeWords ?: emptySet()).not()) {

            val taskId = taskUuid ?: UUID.randomUUID().toString()

            // With no source bitmap the request can go out at once. With one, the source is first
            // saved and uploaded so the request can carry its URL.
            if (initImage == null) {

                //setup text-to-image generation data
                apiViewModel.cache.value = apiViewModel.cache.value!! + (taskId to PendingFetchImageData(
                    key = taskId,
                    dimensions = saveDimensions,
                    promptEntry = promptEntry.replace("69966996", ""),
                    samples = resultCount,
                    addedLoraModels = addedLoraModels,
                    imageEditType = mode,
                    fileExtension = "jpg",
                    inputImage = maskImage,
                    highQuality = false,
                    denoisingSteps = steps
                ))
                // While inferenceUploads runs, the cache holds this first, shorter entry, with
                // highQuality false and maskImage as inputImage. Map plus later replaces it under
                // the same key with pendingData.
                inferenceUploads.invoke()

                // Fields are filled as they stand: cfgScale from strength, clipSkip from
                // imageCount and strength from controlStrength, and buildmodelId reads them back
                // under those names. negativePrompts is the list's toString form, for example
                // [blurry, dark].
                val pendingData = PendingFetchImageData(
                    key = taskId,
                    modelData = selectedModel,
                    promptEntry = promptEntry.replace("69966996", ""),
                    negativePrompts = negativeWords.toString(),
                    seed = seed,
                    dimensions = saveDimensions,
                    fileExtension = "jpg",
                    highQuality = isHighRes,
                    cfgScale = strength, clipSkip = imageCount, strength = controlStrength,
                    denoisingSteps = steps,
                    imageEditType = mode,
                    addedLoraModels = addedLoraModels,
                    samples = resultCount,
                    selectedImage2ImageStyle = variant
                )

                // Turns the pending data into the web socket request: prompts with style and LoRA
                // text folded in, sampler settings with per-class overrides, seed, size and an
                // optional lora list. It throws if the data or its modelData is null.
                fun buildmodelId(pendingFetchImageData: PendingFetchImageData?): Map<String, Any?> {

                    var addedLoraModelIdImageGen = ""
                    // A null map skips the loop below, but the !! at the lora check further down
                    // then throws.
                    val imageGenAddedLoras = pendingFetchImageData?.addedLoraModels as Map<String, Number>?
                    imageGenAddedLoras?.keys?.forEach {
                        val loraStyle: String? = lookupStyle(apiViewModel.context, it)
                        if (!loraStyle.isNullOrEmpty()) {
                            // LoRAs whose lookup gives null or empty text add no phrase here but
                            // still go into the lora list. Example: styles Ink and Wash give "in
                            // the style of Ink, in the style of Wash, " with the trailing
                            // separator kept.
                            addedLoraModelIdImageGen += "in the style of $loraStyle, "
                        }
                    }

                    // The variant chosen for the request drives both prompt builders below.
                    val style = pendingFetchImageData!!.selectedImage2ImageStyle

                    // With a style, parseStyle rewrites the prompt and only its positivePrompt is
                    // kept. Without one, the prompt passes through unchanged.
                    fun buildPrompt(previousPrompt: String): String {
                        return if (style != null) {
                            val s = parseStyle(style, previousPrompt)
                            s.positivePrompt
                        } else {
                            previousPrompt
                        }
                    }

                    // With a style, the result is the style's own negative text, then ", ", then
                    // previous. Without one, it is the manager's negativePrompt, a space, then
                    // previous. Both isEmpty branches append previous, so an empty previous leaves
                    // the separator at the end.
                    fun buildNegativePrompt(previous: String): String {
                        val reformatted = StringBuilder()
                        return if (style != null) {
                            // An empty base prompt is passed because only the negative half of the
                            // parsed style is used.
                            val s = parseStyle(style, "")
                            reformatted.append(s.negativePrompt).append(", ")
                            if (previous.isEmpty()) {
                                reformatted.append(previous)
                            } else reformatted.append(previous)
                        } else {
                            reformatted.append(apiViewModel.negativePrompt).append(" ")
                            if (previous.isEmpty()) {
                                reformatted.append(previous)
                            } else reformatted.append(previous)
                        }.toString()
                    }

                    // Example: "a cat" with no style and one LoRA styled Ink becomes "a cat, in
                    // the style of Ink, ". With no styled LoRAs, no comma is added.
                    val prompt: String = buildPrompt(pendingFetchImageData.promptEntry).run {
                        (if (addedLoraModelIdImageGen.isEmpty()) this else "$this, ") + addedLoraModelIdImageGen
                    }
                    val negative = buildNegativePrompt(pendingFetchImageData.negativePrompts)
                    // This path always sets modelData from selectedModel before calling here.
                    val modelData = pendingFetchImageData.modelData!!
                    // Base request keys. Each run block below adds keys with Map plus, which
                    // returns a new map and overwrites any key already present.
                    val modelId = mapOf(
                        "taskType" to "imageInference",
                        "taskUUID" to pendingFetchImageData.key,
                        "positivePrompt" to prompt,
                        "negativePrompt" to negative,
                        "model" to modelData.modelID,
                        "outputFormat" to "PNG"
                    ).run {
                        this + mapOf(
                            "numberResults" to pendingFetchImageData.samples
                        )
                    }.run {
                        // Models of class lightning get fixed values whatever the user chose: 8
                        // steps, CFG scale 3.0 and clip skip 0. For other models, null settings
                        // fall back to 20 steps, CFG 7 and clip skip 0.
                        this + mapOf(
                            "steps" to if (modelData.modelClass == "lightning") 8
                            else pendingFetchImageData.denoisingSteps ?: 20
                        )
                    }.run {
                        this + mapOf(
                            "CFGScale" to if (modelData.modelClass == "lightning") 3.0
                            else pendingFetchImageData.cfgScale ?: 7f
                        )
                    }.run {
                        this + mapOf(
                            "clipSkip" to if (modelData.modelClass == "lightning") 0
                            else pendingFetchImageData.clipSkip ?: 0
                        )
                    }.run {
                        // A missing seed becomes a random ten-digit value in [1000000000,
                        // 9999999999), since the upper bound of Random.nextLong is exclusive.
                        this + mapOf(
                            "seed" to (pendingFetchImageData.seed
                                ?: Random.nextLong(1000000000L, 9999999999L))
                        )
                    }.run {
                        // Width and height come straight from saveDimensions, with no rounding or
                        // clamping here.
                        this + mapOf(
                            "width" to pendingFetchImageData.dimensions.first,
                            "height" to pendingFetchImageData.dimensions.second
                        )
                    }.run {
                        this + mapOf(
                            "scheduler" to "DPM++ 2M Karras"
                        )
                    }

                    // Only a non-empty LoRA map adds the lora key. Each key has + turned into :,
                    // and its weight is the number truncated to Int and divided by 10, so 7 and
                    // 7.9 both give 0.7 and 15 gives 1.5.
                    if (imageGenAddedLoras!!.isNotEmpty()) {
                        val loras: MutableList<Any> = mutableListOf()
                        imageGenAddedLoras.forEach { lora ->
                            loras.add(
                                mapOf(
                                    "model" to lora.key.replace("+", ":"),
                                    "weight" to lora.value.toInt() / 10f
                                )
                            )

                        }

                        return modelId + mapOf(
                            "lora" to loras
                        )
                    }
                    // Without LoRAs, the map is sent with only the keys built above.
                    return modelId
                }

                //upload cache data to generation cache
                apiViewModel.cache.value =
                    apiViewModel.cache.value!!.plus(taskId to pendingData)

                //initiate image generation
                apiViewModel.sendWebSocketRequest(
                    buildmodelId(pendingData)
                )
            }
            else {
                // Writes the source bitmap as PNG. A null result ends this path with nothing
                // cached, uploaded or marked.
                val initImagePath = initImage.saveImage(
                    "png",
                    context
                )
                // This local shadows the initImage property, so the entry below reaches the bitmap
                // through this.initImage.
                val initImage: File? = initImagePath?.path
                val dimensions = initImagePath?.dimensions
                // This entry records the saved file's dimensions rather than saveDimensions, and
                // it takes isFlux from the selected model.
                if (initImage != null) {
                    //setup image-to-image generation data
                    apiViewModel.cache.value = apiViewModel.cache.value!!.plus(
                        taskId to PendingFetchImageData(
                            isFlux = selectedModel.isFlux,
                            key = taskId,
                            promptEntry = promptEntry.replace("69966996", ""),
                            negativePrompts = negativeWords.toString(),
                            dimensions = dimensions!!,
                            fileExtension = "jpg",
                            imageEditType = mode,
                            initImage = this.initImage,
                            inputImage = maskImage,
                            highQuality = isHighRes,
                            cfgScale = strength, clipSkip = imageCount, strength = controlStrength,
                            denoisingSteps = steps,
                            addedLoraModels = addedLoraModels,
                            samples = resultCount,
                            selectedImage2ImageStyle = variant
                        )
                    )
                    inferenceUploads.invoke()
                    // Only the saved source file is uploaded. GenerationCallback then builds and sends
                    // the request with the uploaded URL; a failed upload marks the task 3.
                    taskQueue.uploadImages(
                        listOf(initImage),
                        GenerationCallback(this, taskId, dimensions, 0),
                        DispatchLauncher(0, this, taskId)
                    )
                }
            }
        }
        else handlePrompt.invoke(promptEntry)
    }

    /**
     * Runs the edit tools, chosen by mode. Modes 6 and 7 check the edit prompt first. Mode 5
     * uploads the source and second image in order. Modes 9 and 10 check the edit prompt, then
     * outpaint or inpaint. Any other mode is a single-image tool. Each branch that goes ahead
     * writes the cache entry and calls inferenceUploads before uploading.
     */
    fun generateInpaint(
        inferenceUploads: () -> Unit,
        onPrompt: PromptHandler
    ) {
        // The id is taken before any check, so the failure status at the end is recorded under it
        // too.
        val taskId = taskUuid?:UUID.randomUUID().toString()

        //prepare images for generation
        val initImagePath = initImage.saveImage(
            "png",
            context
        )
        val dimensions = initImagePath?.dimensions
        val initImage: File? = initImagePath?.path
        // When present, the mask bitmap is saved as PNG, and the !! throws if that save returns
        // null. Only the mode 5 branch uploads this file; modes 9 and 10 build their own.
        val maskImage: File? = this.maskImage?.let {
            it.saveImage("png", context)!!.path
        }
        // If the source could not be saved, the task gets status 3 at the end and no branch runs.
        if(initImage!=null) {
            // This branch logs promptEntry as the event but checks editPromptEntry against the
            // word sets.
            if (mode in listOf(7, 6)) {

                //set mask generation data and generate
                val currentDate=AppUtils.getCurrentDate()
                val eventLogger=EventLogger(context)
                eventLogger.logEvent(Event(currentDate,promptEntry))

                if(containsBlockedWord(editPromptEntry, safeWords ?: emptySet(), unsafeWords ?: emptySet()).not()) {
                    apiViewModel.cache.value = apiViewModel.cache.value!!.plus(
                        taskId to PendingFetchImageData(
                            key = taskId,
                            promptEntry = editPromptEntry.replace("69966996", ""),
                            dimensions = dimensions!!,
                            fileExtension = "jpg",
                            imageEditType = mode,
                            initImage = this.initImage,
                            inputImage = this.maskImage,
                            denoisingSteps = steps,
                            samples = resultCount
                        )
                    )
                    inferenceUploads.invoke()
                    // The mode here is 6 or 7, so the mode != 5 test always picks the single-file
                    // list.
                    taskQueue.uploadImages(
                        if (mode != 5) listOf(initImage) else listOf(initImage, maskImage!!),
                        GenerationCallback(this, taskId, dimensions, 1),
                        DispatchLauncher(1, this, taskId)
                    )
                }
                else onPrompt.invoke(editPromptEntry)
            } else if (mode == 5) {

                // Mode 5 carries no prompt, so it has no blocked-word check and no event log.
                apiViewModel.cache.value = apiViewModel.cache.value!!.plus(
                    taskId to PendingFetchImageData(
                        key = taskId,
                        dimensions = dimensions!!,
                        fileExtension = "jpg",
                        imageEditType = mode,
                        initImage = this.initImage,
                        inputImage = this.maskImage,
                        highQuality = false,
                        samples = resultCount
                    )
                )

                inferenceUploads.invoke()
                // fails early when no mask file was saved
                listOf(initImage, maskImage!!)
                // The source, then the face to put in.
                taskQueue.uploadInOrder(
                    listOf(initImage, maskImage!!),
                    GenerationCallback(this, taskId, dimensions, 1),
                    DispatchLauncher(2, this, taskId)
                )
            } else if (mode in listOf(9, 10) && containsBlockedWord(editPromptEntry, safeWords ?: emptySet(), unsafeWords ?: emptySet())) {
                // A blocked edit prompt goes to onPrompt before any cache entry is written. Modes
                // 9 and 10 log no event.
                onPrompt.invoke(editPromptEntry)
            } else if (mode in listOf(9, 10)) {
                Log.d(TAG, "GenerationProcess: outpainting")
                // The entry keeps editPromptEntry unaltered and carries maskData and extendOptions
                // along with the images.
                apiViewModel.cache.value = apiViewModel.cache.value!!.plus(
                    taskId to PendingFetchImageData(
                        key = taskId,
                        promptEntry = editPromptEntry,
                        dimensions = dimensions!!,
                        fileExtension = "jpg",
                        imageEditType = mode,
                        initImage = this.initImage,
                        inputImage = this.maskImage,
                        samples = resultCount,
                        inPaintingData = maskData,
                        outPaintingData = extendOptions
                    )
                )

                inferenceUploads.invoke()
                if (mode == 9) {
                    // Builds an enlarged canvas and its mask. Each direction adds 256 pixels, and
                    // the draw offsets below show where: 0 on the left, 1 on the right, 2 on top
                    // and 3 at the bottom. Example: a 512x512 source with directions 0 and 2 gives
                    // a 768x768 canvas with the source drawn at (256, 256).
                    fun createInitImageForOutpainting(): Triple<File, File, Pair<Int, Int>> {
                        // An ARGB_8888 copy, made outside the try, so a null initImage or
                        // extendOptions throws here rather than reaching the catch.
                        val initi = this.initImage!!.copy(Bitmap.Config.ARGB_8888, false)
                        val options = this.extendOptions!!
                        // Opaque white and black: a transparent fill draws nothing (source-over),
                        // which would leave the mask blank.
                        val colours = listOf(
                            Color(1f, 1f, 1f, 1f),
                            Color(0.0f, 0.0f, 0.0f, 1f),
                        )
                        val extendDirections = options.extendDirections
                        return try {
                            val finalWidth = initi.width +
                                    (if (extendDirections.contains(0)) 256 else 0) +
                                    (if (extendDirections.contains(1)) 256 else 0)
                            val finalHeight = initi.height +
                                    (if (extendDirections.contains(2)) 256 else 0) +
                                    (if (extendDirections.contains(3)) 256 else 0)

                            // Create bitmaps for image and mask
                            val imageBitmap = Bitmap.createBitmap(
                                finalWidth,
                                finalHeight,
                                Bitmap.Config.ARGB_8888
                            )
                            val canvas = Canvas(imageBitmap)
                            // Areas added by the extension start white in the image.
                            canvas.drawColor(colours[0].toArgb())

                            // Draw original image onto layer-1
                            canvas.drawBitmap(
                                initi,
                                if (extendDirections.contains(0)) 256F else 0F,
                                if (extendDirections.contains(2)) 256F else 0F,
                                null
                            )
                            // A black block the size of the source, drawn into the white mask at
                            // the same offset. White is then left only over the added margins, the
                            // area to fill, and black covers the original pixels.
                            val maskBitmap = Bitmap.createBitmap(
                                initi.width,
                                initi.height,
                                Bitmap.Config.ARGB_8888
                            )
                            val maskCanvas = Canvas(maskBitmap)
                            maskCanvas.drawColor(colours[1].toArgb())
                            val mask = Bitmap.createBitmap(
                                finalWidth,
                                finalHeight,
                                Bitmap.Config.ARGB_8888
                            )
                            val canvasmask = Canvas(mask)
                            canvasmask.drawColor(colours[0].toArgb())
                            canvasmask.drawBitmap(
                                maskBitmap,
                                if (extendDirections.contains(0)) 256F else 0F,
                                if (extendDirections.contains(2)) 256F else 0F,
                                null
                            )

                            // Save the images
                            val image = imageBitmap.saveImage("jpg", context)!!
                            // Both saves use !!, so a null save throws inside the try and ends in
                            // the catch.
                            val savedMask = mask.saveImage("jpg", context)!!

                            Triple(
                                image.path,
                                savedMask.path,
                                image.dimensions
                            )

                        } catch (e: Exception) {
                            // Log the exception
                            e.printStackTrace()
                            // Any failure prints the stack trace and returns a triple with 1x1
                            // dimensions, which still goes to the upload below.
                            Triple(File(""), File(""), Pair(1, 1))
                        }
                    }

                    val finalinitImage=createInitImageForOutpainting()

                    val maskImage = finalinitImage.second
                    val dimensionsmost = finalinitImage.third
                    val initImage = finalinitImage.first

                    // The extended image and its mask are uploaded. The image's dimensions, not
                    // those of the original save, go into the request.
                    taskQueue.uploadInOrder(
                        listOf(initImage, maskImage),
                        GenerationCallback(this, taskId, dimensionsmost, 1),
                        DispatchLauncher(3, this, taskId)
                    )
                }
                else {
                    // Rebuilds the inpainting mask from the user's strokes at the source bitmap's
                    // size. Each stroke segment becomes a white round-capped line from points to
                    // offsetPoints on a transparent canvas, scaled from the viewed image to the
                    // bitmap. It returns the saved source copy, the saved mask and the copy's
                    // dimensions.
                    fun getInpaintImages(): Triple<File, File, Pair<Int, Int>>{
                        val initImage = this.initImage!!.copy(Bitmap.Config.ARGB_8888, false)
                        val content = maskData!!

                        // Fully transparent black. drawColor blends with source-over, so the fill
                        // leaves the new, already transparent bitmap unchanged.
                        val colours = listOf(Color(0.0f, 0.0f, 0.0f, 0.0f))

                        val density = content.density
                        val listOfDrawingPaths = content.strokes
                        // The third value acts as a percentage that enlarges both stroke widths
                        // and coordinates.
                        val scaleFactor = content.viewedImageHeightWidthDisparity.third

                        return try {
                            val maskForFlux = Bitmap.createBitmap(
                                initImage.width,
                                initImage.height,
                                Bitmap.Config.ARGB_8888
                            )
                            val canvas = Canvas(maskForFlux)
                            canvas.drawColor(colours[0].toArgb())

                            // strokes is a list of strokes, each a list of segments, and every
                            // segment gets its own paint.
                            for (path in listOfDrawingPaths) {
                                for (drawingPath in path) {
                                    drawingPath.let {
                                        val paint = Paint().apply {
                                            color = listOf(
                                                Color(
                                                    1.0f,
                                                    1.0f,
                                                    1.0f,
                                                    1.0f
                                                ).toArgb()
                                            )[0]
                                            // Example: lineWidth 20 with scaleFactor 50 gives 20 +
                                            // 20 * 50 / 100 = 30.
                                            strokeWidth =
                                                it.lineWidth + it.lineWidth * (scaleFactor) / 100f
                                            strokeCap = Paint.Cap.ROUND
                                            style = Paint.Style.FILL
                                        }

                                        // Each coordinate is toPx(v * scale / 100) + toPx(v) - 1.
                                        // Since toPx multiplies by the density, that equals v *
                                        // density * (1 + scale / 100) - 1. Example: density 2, x
                                        // 100 and scale 50 give 100 + 200 - 1 = 299 pixels.
                                        canvas.drawLine(
                                            density.toPx(
                                                it.points.x * (scaleFactor) / 100
                                            ) + density.toPx(it.points.x) - 1,
                                            density.toPx(
                                                it.points.y * (scaleFactor) / 100
                                            ) + density.toPx(it.points.y) - 1,
                                            density.toPx(
                                                it.offsetPoints.x * (scaleFactor) / 100
                                            ) + density.toPx(it.offsetPoints.x) - 1,
                                            density.toPx(
                                                it.offsetPoints.y * (scaleFactor) / 100
                                            ) + density.toPx(it.offsetPoints.y) - 1,
                                            paint
                                        )
                                    }
                                }
                            }
                            // Save the images
                            val image = initImage.saveImage("jpg", context)!!
                            val maskImage = maskForFlux.saveImage("jpg", context)!!

                            Triple(
                                image.path,
                                maskImage.path,
                                image.dimensions
                            )
                        } catch (e: Exception) {
                            // Log the exception
                            e.printStackTrace()
                            Triple(File(""), File(""), Pair(1, 1))
                        }
                    }
                    // The catch inside returns the same 1x1 triple on failure, and that result is
                    // still uploaded below.
                    val finalImage = getInpaintImages()
                    // a mask drawn by the user replaces the one built from the strokes
                    val maskImage = maskData!!.maskBitmap?.let {
                        it.saveImage("png", context)!!.path
                    } ?: finalImage.second
                    // The saved source copy and the mask are uploaded. The dimensions recorded are those of
                    // that copy.
                    taskQueue.uploadInOrder(
                        listOf(finalImage.first, maskImage),
                        GenerationCallback(this, taskId, finalImage.third, 1),
                        DispatchLauncher(4, this, taskId)
                    )
                }
            } else {

                // GenerationCallback reads this path's tool settings (flags is the upscale factor)
                // from the process.
                apiViewModel.cache.value = apiViewModel.cache.value!!.plus(
                    taskId to PendingFetchImageData(
                        key = taskId,
                        dimensions = dimensions!!,
                        fileExtension = "jpg",
                        imageEditType = mode,
                        initImage = this.initImage,
                        inputImage = this.maskImage,
                        samples = resultCount
                    )
                )
                inferenceUploads.invoke()
                // One file only. The upload factor and other tool settings reach the request
                // through the process, not through the cache entry.
                taskQueue.uploadImages(
                    listOf(initImage),
                    GenerationCallback(this, taskId, dimensions, 1),
                    DispatchLauncher(5, this, taskId)
                )
            }
        }
        else apiViewModel.markDownloadStatus(3, taskId)
    }

}

// A length in dp, in pixels at this density.
private fun Density.toPx(value: Float): Float = with(this) { value.dp.toPx() }


// Uploads the files one after another, so that callback gets their URLs in the files' order
// (the image first, then its mask).
private fun ImageUploader.uploadInOrder(files: List<File>, callback: (List<String>) -> Unit, onFail: DispatchLauncher, done: List<String> = emptyList()) {
    // Each step uploads one file through uploadImages and recurses on the rest, with its URLs
    // appended to done. The next file starts only inside the previous upload's callback, so
    // uploads never overlap. An empty list calls back at once, so an empty input yields an empty
    // list. Example: [image, mask] uploads image, then mask, then calls back with [imageUrl,
    // maskUrl]. Every step gets the same onFail.
    if (files.isEmpty()) callback(done)
    else uploadImages(listOf(files[0]), { urls -> uploadInOrder(files.drop(1), callback, onFail, done + urls) }, onFail)
}
