package app.ui2

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.account.DatabaseDetails
import app.account.SignInViewModel
import app.gallery.ActionHandler
import app.gallery.ImageEditorContent
import app.generation.AppUtils
import app.generation.GenerationProcess
import app.generation2.GenerationManager
import app.theme.AppColors
import app.ui3.PromptHandler
import app.ui3.PromptSubmitAction
import app.ui5.ModelData
import app.ui5.ModelGroup
import com.calbetix.artgpt.ui.MainActivity
import kotlin.random.Random
import prompts.stylePresets

/** The model class of the models that can in- and outpaint (ModelListLoader names them so). */
const val PAINTING_MODELS = "inpainting/outpainting"

/** The painting model the edit dialogs start with (EditPromptDialog) when none is listed. */
const val DEFAULT_PAINTING_MODEL = "civitai:4201@130090"

/** The painting models of the model list (MainActivity.fallbackMap), or the default one. */
fun getModels(): Map<String, ModelData> {
    @Suppress("UNCHECKED_CAST")
    val listed = (MainActivity.fallbackMap as Map<String, ModelData>).filterValues { it.modelClass == PAINTING_MODELS }
    return listed.ifEmpty {
        mapOf(DEFAULT_PAINTING_MODEL to ModelData(null, "Inpainting", DEFAULT_PAINTING_MODEL, PAINTING_MODELS, "sd1.5", true, false, false, true, true, 0))
    }
}

/** The user's plan level (AppUtils.getSubscriptionLevel) from the user's record. */
fun userLevel(activity: MainActivity): Int {
    val details = activity.signInViewModel.state.value as DatabaseDetails?
    return AppUtils.getSubscriptionLevel(details?.subscriptions ?: "", null, false)
}

/**
 * Mask strokes as the mask builders take them (GenerationProcess, MaskSaver): each drawn path,
 * in canvas pixels, becomes its segments, in dp at [density], as wide as the [width] brush is
 * drawn (in canvas pixels: the builders scale widths by the picture's scale only).
 */
fun toStrokePoints(paths: List<List<Offset>>, density: Density, width: Dp, color: Color): List<List<StrokePoint>> =
    paths.filter { it.isNotEmpty() }.map { path ->
        val points = path.map { Offset(it.x / density.density, it.y / density.density) }
        (if (points.size == 1) points + points else points).zipWithNext { a, b -> StrokePoint(a, b, (width.value * density.density).toInt(), color) }
    }

/** A Back that writes 0 to the screens' Int state closes the tool whose flag this is. */
private class ToolOpenState(private val flag: MutableState<Any?>) : MutableState<Int> {
    override var value: Int
        get() = if (flag.value == true) 1 else 0
        set(value) { flag.value = value != 0 }
    override fun component1(): Int = value
    override fun component2(): (Int) -> Unit = { value = it }
}

/**
 * The edit tools behind the "EDIT IMAGE" panel (UiHelpers.showImageEditPanel). Returns the handler
 * of the panel's option cards, the mode dispatcher (GestureStateHandler), and shows the chosen
 * tool's screen over the current one; [image] is the picture being edited. Images are picked with
 * the system picker (ActionHandler kind 2, BitmapLoadJob). A send runs GenerationProcess.generateInpaint with the tool's mode; the result
 * arrives like any generation.
 */
@Composable
fun imageEditTools(activity: MainActivity, image: MutableState<Any?> = remember { mutableStateOf(null) }, onUpgrade: () -> Unit): (Any?) -> Unit {
    val selectedOption = remember { mutableIntStateOf(0) }
    val flags = List(11) { remember { mutableStateOf<Any?>(false) } }
    // flags: 0 face lock / insta model, 1 face swap, 2 style transfer, 3 outpainting, 4 inpainting,
    // 5 remove background, 6 cartoonify / anime, 7 upscale, 8 more options, 9 unused, 10 reset
    val dispatcher = remember {
        GestureStateHandler(selectedOption, flags[0], flags[1], flags[2], flags[3], flags[4], flags[5], flags[6], flags[7], flags[8], flags[10], 1)
    }

    // The picked images: the base image, the custom mask (inpainting) and the face (face swap).
    val scope = rememberCoroutineScope()
    val maskImage = remember { mutableStateOf<Any?>(null) }
    val faceImage = remember { mutableStateOf<Any?>(null) }
    val pickMask = remember { mutableStateOf(false) }
    val pickFace = remember { mutableStateOf(false) }
    val onPicked = ActionHandler(scope, pickMask, activity, maskImage, pickFace, faceImage, image)
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> onPicked(uri) }
    val pickImage: () -> Unit = { picker.launch("image/*") }

    // A send: PromptSubmitAction stores the mode, the request data and the prompt and raises
    // submitting; the process starts here.
    val mode = remember { mutableIntStateOf(0) }
    val requestData = remember { mutableStateOf<Any?>(null) }
    val prompt = remember { mutableStateOf("") }
    val submitting = remember { mutableStateOf(false) }
    val nsfwPrompt = remember { mutableStateOf<Any?>(null) }
    val models = remember { mutableStateOf(getModels()) }
    val model = remember { mutableStateOf(models.value.values.first()) }
    fun send(mode: Int, bitmap: Bitmap, prompt: String, flags: Int = 0, strength: Float = 0.8f, mask: Bitmap? = null, style: String? = null) {
        val viewModel = activity.signInViewModel
        @Suppress("UNCHECKED_CAST")
        val process = GenerationProcess(
            activity, prompt, model.value, mode, bitmap, mask, GenerationManager, emptyMap(), Pair(bitmap.width, bitmap.height),
            emptyList(), Random.nextLong(1000000000L, 9999999999L), false, 1, strength, 0f, 20, viewModel, prompt,
            viewModel.accountLive.value as Set<String>?, viewModel.accountHolder.value as Set<String>?, 1, style,
            requestData.value as? InPaintingData, requestData.value as? ExtendOptions, flags
        )
        // A style transfer is an image-to-image request with the style (generate); the other tools edit the image.
        if (style != null) process.generate({}, PromptHandler(viewModel, prompt(prompt), nsfwPrompt, 1))
        else process.generateInpaint({}, PromptHandler(viewModel, prompt(prompt), nsfwPrompt, 1))
    }
    LaunchedEffect(submitting.value) {
        if (submitting.value) {
            submitting.value = false
            (image.value as Bitmap?)?.let { send(mode.intValue, it, prompt.value) }
        }
    }
    // A prompt with a blocked word (PromptHandler's result state), over the tool's screen.
    (nsfwPrompt.value as String?)?.let { ToolDialog({ nsfwPrompt.value = null }) { UiHelpers.NsfwWarningDialog(it, true) { nsfwPrompt.value = null } } }
    val submit = { kind: Int ->
        val busy = SignInViewModel.isBusy.value == true
        val banned = (activity.signInViewModel.state.value as DatabaseDetails?)?.isBanned == true
        PromptSubmitAction(busy, activity.signInViewModel, banned, false, {}, mutableStateOf(false), mode, requestData, prompt, submitting, mutableStateOf(false), kind)
    }

    val close = { flag: MutableState<Any?> -> flag.value = false }
    val factor = remember { mutableIntStateOf(2) }
    val intensity = remember { mutableIntStateOf(50) }
    val density = LocalDensity.current

    // Upscale (3), cartoonify and anime (11, 12): EditorContent, behind SubscriptionGuard.
    for ((flag, upscale) in listOf(flags[7] to true, flags[6] to false)) {
        if (flag.value == true) ToolDialog({ close(flag) }) {
            val state = if (upscale) factor else intensity
            EditorContent(
                rememberScrollState(), ToolOpenState(flag), selectedOption.intValue, image.value as Bitmap?, pickImage,
                0, state, 0, { id, _ ->
                    SubscriptionGuard(userLevel(activity), id, { tool, value ->
                        if (tool == 3) send(tool, image.value as Bitmap, "", flags = value as Int)
                        else send(tool, image.value as Bitmap, "", strength = value as Float)
                    }, activity, onUpgrade, state, mutableStateOf(false), if (upscale) 1 else 0)()
                }, activity, { close(flag) }, if (upscale) 1 else 0
            ).renderContent()
        }
    }

    // Face lock, insta model (6, 7) and remove background (2): the tool editor screen, behind SubscriptionGuard.
    for ((flag, tool) in listOf(flags[0] to selectedOption.intValue, flags[5] to 2)) {
        if (flag.value == true) ToolDialog({ close(flag) }) {
            val editor = ImageEditorContent(
                rememberScrollState(), flag as MutableState<Boolean>, tool, image.value as Bitmap?, pickImage, 0,
                remember { mutableStateOf(false) }, remember { mutableStateOf(ColorOption.DEFAULT) }, remember { mutableStateOf(0.dp) },
                remember { mutableStateOf("") }, tool, { id, text ->
                    SubscriptionGuard(userLevel(activity), id as Int, { _, _ ->
                        send(id, image.value as Bitmap, text as String)
                    }, activity, onUpgrade, intensity, mutableStateOf(false), 1)()
                }, { close(flag) }, activity
            )
            // The editor is a composable body in compiled form.
            @Suppress("UNCHECKED_CAST")
            (editor as @Composable () -> Unit)()
        }
    }

    // Outpainting (9): ImageEditorScreen, behind PremiumFeatureAction, sent as PromptSubmitAction kind 1.
    if (flags[3].value == true) ToolDialog({ close(flags[3]) }) {
        val directions = remember { mutableStateOf(setOf<Int>()) }
        ImageEditorScreen(
            rememberScrollState(), 1, model, remember { mutableStateOf(false) }, flags[3] as MutableState<Boolean>, 9,
            image.value as Bitmap?, directions, remember { mutableStateOf(0f) }, density, remember { mutableStateOf(0.dp) },
            pickImage, 0, remember { mutableStateOf("") }, remember { mutableStateOf(ColorOption.DEFAULT) },
            { context, text, sides ->
                PremiumFeatureAction(
                    userLevel(activity), 9, { tool, options, name -> submit(1)(tool, options, name) }, onUpgrade, context,
                    mutableStateOf<Any?>(sides), mutableStateOf<Any?>(image.value), mutableStateOf<Any?>(text)
                )()
            }, { close(flags[3]) }, activity, remember { mutableStateOf(mapOf(ModelGroup(PAINTING_MODELS, PAINTING_MODELS, emptyList<ModelData>()) to models.value.values.toList())) }
        ).Content()
    }

    // Inpainting (10): InpaintScreen, behind SubscriptionGateAction, sent as PromptSubmitAction kind 0.
    if (flags[4].value == true) ToolDialog({ close(flags[4]) }) {
        val maskPaths = remember { mutableStateOf(listOf<List<Offset>>()) }
        val undone = remember { mutableStateOf(listOf<List<Offset>>()) }
        val canvasWidth = remember { mutableStateOf(0.dp) }
        val canvasHeight = remember { mutableStateOf(0.dp) }
        val brushSize = remember { mutableStateOf(20.dp) }
        val brushColor = remember { mutableStateOf(Color.White) }
        val scale = remember { mutableFloatStateOf(1f) }
        val text = remember { mutableStateOf("") }
        val strokes = remember { mutableStateOf<Any?>(null) }
        val scalePercent = remember { mutableIntStateOf(0) }
        InpaintScreen(
            rememberScrollState(), 1, model, remember { mutableStateOf(false) }, image.value as Bitmap?, maskImage.value as Bitmap?,
            remember { mutableStateOf(Offset.Unspecified) }, remember { mutableStateOf(Offset.Zero) }, canvasWidth,
            remember { mutableStateOf(IntSize.Zero) }, canvasHeight, remember { mutableStateOf(listOf<Offset>()) }, undone,
            brushSize, brushColor, maskPaths, remember { mutableStateOf(listOf<Offset>()) }, remember { mutableStateOf(false) },
            density, remember { mutableStateOf(false) }, maskPaths, scale, remember { mutableIntStateOf(-1) },
            { pickMask.value = false; pickImage() }, { maskImage.value = null }, { pickMask.value = true; pickImage() },
            flags[4] as MutableState<Boolean>, 10, activity, activity.signInViewModel, remember { mutableStateOf(listOf(Color.White)) },
            maskPaths.value.isNotEmpty(), undone.value.isNotEmpty(), text,
            text.value.isNotEmpty() && image.value != null && (maskPaths.value.isNotEmpty() || maskImage.value != null),
            remember { mutableStateOf(ThemeColor.DEFAULT) },
            { entry, mask, chosen ->
                model.value = chosen
                // The strokes go in dp with the bitmap's size over the shown size as a percentage
                strokes.value = toStrokePoints(maskPaths.value, density, brushSize.value, brushColor.value)
                scalePercent.intValue = ((scale.floatValue - 1f) * 100f).toInt()
                SubscriptionGateAction(
                    userLevel(activity), 10, { tool, request, name -> submit(0)(tool, request, name ?: "") }, mask, density, onUpgrade,
                    activity, strokes, canvasWidth as MutableState<Any?>, canvasHeight as MutableState<Any?>, scalePercent,
                    mutableStateOf<Any?>(activity.signInViewModel.state.value), mutableStateOf<String?>(entry)
                )()
            },
            { close(flags[4]) }, remember { mutableStateOf(models.value) }
        )
    }
    // Face swap (5): FaceSwapScreen, behind SwapAction; the face picked on top is put into the picture below.
    if (flags[1].value == true) ToolDialog({ close(flags[1]) }) {
        FaceSwapScreen(
            rememberScrollState(), flags[1] as MutableState<Boolean>, 5, faceImage.value as Bitmap?,
            { pickFace.value = true; pickImage() }, 0, image.value as Bitmap?, { pickImage() },
            LocalConfiguration.current.screenWidthDp * 45 / 100, { faceImage.value = null; image.value = null }, userLevel(activity),
            { tool -> send(tool, image.value as Bitmap, "", mask = faceImage.value as Bitmap) }, { close(flags[1]) }, activity
        )
    }

    // Style transfer (8): ImageEditPanel, a style from the presets, behind StyleSelectAction and SubscriptionGuard.
    if (flags[2].value == true) ToolDialog({ close(flags[2]) }) {
        val style = remember { mutableStateOf<String?>(null) }
        val choosing = remember { mutableStateOf(false) }
        val missing = remember { mutableStateOf<Boolean?>(false) }
        ImageEditPanel(
            rememberScrollState(), flags[2] as MutableState<Boolean>, 8, image.value as Bitmap?, style.value,
            { choosing.value = true }, rememberUpdatedState(if (missing.value == true) AppColors.Red else AppColors.accent),
            remember { mutableStateOf(stylePresets) }, pickImage, activity, { tool ->
                SubscriptionGuard(userLevel(activity), tool, { id, _ ->
                    send(id, image.value as Bitmap, "", style = style.value)
                    close(flags[2])
                }, activity, onUpgrade, intensity, mutableStateOf(false), 1)()
            }, missing
        )
        if (choosing.value) StylePicker({ choosing.value = false }) { style.value = it; missing.value = false; choosing.value = false }
    }
    return dispatcher
}

/** The predefined styles by name; a tap chooses one. */
@Composable
private fun StylePicker(onDismiss: () -> Unit, onSelect: (String) -> Unit) {
    Dialog(onDismiss) {
        Column(Modifier.clip(RoundedCornerShape(10.dp)).background(AppColors.background).padding(10.dp)) {
            for (name in stylePresets.keys) Text(name, Modifier.fillMaxWidth().clickable { onSelect(name) }.padding(5.dp), color = AppColors.onSurface)
        }
    }
}

/** A tool's screen over the whole window; the system Back closes it. */
@Composable
private fun ToolDialog(onClose: () -> Unit, content: @Composable () -> Unit) {
    Dialog(onClose, DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false), content)
}

/** A state holding a prompt (PromptHandler's prompt slot). */
private fun prompt(text: String): MutableState<Any?> = mutableStateOf(text)
