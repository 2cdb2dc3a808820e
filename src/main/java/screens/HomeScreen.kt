package screens

import android.graphics.Bitmap
import android.widget.Toast
import app.account.GeneratedImage
import app.account.LoadedGallery
import app.ui5.ToastMessage
import app.ui5.UsagePolicyGate
import app.ui6.ContentLambda
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavHostController
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import app.account.DatabaseDetails
import app.ads.AdController
import app.generation.AppUtils
import app.generation.GenerationProcess
import app.generation2.GenerationManager
import app.theme.AppColors
import app.ui3.BitmapLoadJob
import app.ui3.DismissHandler
import app.ui3.GenerateActionFactory
import app.ui3.PermissionRequestJob
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import app.ui3.ImageAction
import app.ui3.ImageSource
import app.ui4.AnimatedItemContent
import app.ui3.LaunchGenerationHandler
import app.ui2.AdIncomingContent
import app.ui2.ShowWatchAdDialog
import app.ui2.UiHelpers
import app.ui3.MiscAction
import app.ui3.ModelListLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui3.ScreenActionHandler
import app.ui3.UiAction
import app.ui2.imageEditTools
import app.ui2.imageEditOptionItems
import app.ui3.ResetStateAction
import app.ui5.LazyListContentLambda
import app.ui5.RowBuilder
import app.theme.PanelColor
import kotlinx.coroutines.Dispatchers
import prompts.stylePresets
import app.ui2.StatusPanel
import app.ui2.ListHelpers
import app.ui2.EditOptionsComposable
import app.ui3.galleryImagesSeen
import app.subscription.SubscriptionsHost
import app.ui6.UpdatePrompts
import app.ui3.renderPanel
import app.ui5.ModelData
import app.ui5.LoraModelData
import app.model.editor.BaseModelsSheet
import app.model.editor.LoraModelsSheet
import app.ui3.SnapshotForm
import app.ui3.rememberSnapshots
import com.calbetix.artgpt.ui.MainActivity
import data.loadDownloadedModels
import kotlin.random.Random

/** The model every reset falls back to. */
private const val DEFAULT_MODEL_ID = "runware+100@1"

/** A state for the generation task's untyped slots (GenerateActionFactory takes MutableState<Any>). */
@Suppress("UNCHECKED_CAST")
private fun <T> anyState(value: T): MutableState<Any> = mutableStateOf<Any?>(value) as MutableState<Any>

/**
 * The home screen: the prompt panel (PromptPanel.renderPanel) with its Generate, Snapshots and
 * Gallery tabs. It holds the generation settings the panel shows and edits (prompt, samples, size,
 * seed, CFG scale, steps, strength, clip skip, negative words, model and LoRAs); the panel's
 * actions go to ScreenActionHandler, whose Generate runs the model check, then the gate
 * (LaunchGenerationHandler) and the generation task (GenerateActionFactory).
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun HomeScreen(activity: MainActivity, navController: NavHostController, notificationPermission: PermissionState, notifier: MutableState<Any?>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val viewModel = activity.signInViewModel
    val details = viewModel.state.value as? DatabaseDetails
    // A new record's subscriptions is "free"; weekly and up count as subscribed.
    val isSubscribed = AppUtils.getSubscriptionLevel(details?.subscriptions ?: "free", null, false) > 1
    val isTester = details?.isTester == true
    val planLevel = if (isSubscribed) 2 else 0

    @Suppress("UNCHECKED_CAST")
    val models = remember { mutableStateOf(MainActivity.fallbackMap as Map<String, ModelData>) }
    val defaultModel = models.value[DEFAULT_MODEL_ID]
        ?: ModelData(null, DEFAULT_MODEL_ID, DEFAULT_MODEL_ID, "checkpoint", "", false, false, false, true, false, 0)

    // The generation settings, in the slots the generation task reads them from.
    val prompt = remember { anyState("") }
    val selectedModel = remember { anyState(defaultModel) }
    val initImage = remember { anyState<Bitmap?>(null) }
    val maskImage = remember { anyState<Bitmap?>(null) }
    val loras = remember { anyState<Map<String, Number>>(emptyMap()) }
    val dimensions = remember { anyState(Pair(1024, 1024)) }
    val negativeWords = remember { anyState<List<String>>(emptyList()) }
    val seed = remember { mutableStateOf<Long?>(null) }
    val runSeed = remember { mutableStateOf<Any?>(null) }
    val samples = remember { mutableIntStateOf(1) }
    val samplerDefaults = AppUtils.getSamplerSettings(defaultModel.sdType)
    val steps = remember { mutableIntStateOf(samplerDefaults.steps) }
    val cfgScale = remember { mutableFloatStateOf(samplerDefaults.cfgScale) }
    val clipSkip = remember { mutableIntStateOf(0) }
    val strength = remember { mutableFloatStateOf(0.8f) }
    val styleIndex = remember { mutableIntStateOf(-1) }
    val selectedLoraId = remember { mutableStateOf<String?>(null) }
    val promptHistory = remember { mutableStateOf(emptyList<String>()) }

    // Flags the screen actions set.
    val generateClicked = remember { mutableStateOf<Boolean?>(false) }
    val canGenerate = remember { mutableStateOf<Boolean?>(true) }
    val bypassLimit = remember { mutableStateOf<Boolean?>(false) }
    val flags = List(17) { remember { mutableStateOf<Boolean?>(false) } }
    val confirmShown = remember { mutableStateOf<Boolean?>(false) }
    val errorType = remember { mutableIntStateOf(0) }
    val modelIndex = remember { mutableIntStateOf(0) }

    // The model list: the database's models and the custom models (ModelListLoader), once the screen opens.
    val modelsLoaded = remember { mutableStateOf<Any?>(false) }
    LaunchedEffect(Unit) {
        launch(block = ModelListLoader(activity, modelsLoaded, null) as suspend CoroutineScope.() -> Unit)
    }
    LaunchedEffect(Unit) {
        loadDownloadedModels(context)
        val file = AppUtils.getPromptHistoryFile(context)
        if (file.exists()) {
            promptHistory.value = file.readLines().filter { it.contains("|") }.map { it.substringAfter("|") }.reversed().distinct()
        }
    }

    // The custom LoRAs, the model pickers' flags (SHOW_MODELS, SHOW_LORA_MODELS) and the snapshots of the form.
    @Suppress("UNCHECKED_CAST")
    val loraCatalog = remember { mutableStateOf(MainActivity.preferences as Map<String, LoraModelData>) }
    val showModels = remember { mutableStateOf<Boolean?>(false) }
    val showLoraModels = remember { mutableStateOf<Boolean?>(false) }
    val style = remember { mutableStateOf<String?>(null) }
    @Suppress("UNCHECKED_CAST")
    val snapshots = rememberSnapshots(activity, remember {
        SnapshotForm(
            prompt as MutableState<String>, initImage as MutableState<Bitmap?>, selectedModel as MutableState<ModelData>,
            dimensions as MutableState<Pair<Int, Int>>, loras as MutableState<Map<String, Number>>,
            negativeWords as MutableState<List<String>>, seed, cfgScale, steps, clipSkip, strength, samples, style
        )
    }, models, loraCatalog)

    // The generation task: the settings above in the order GenerateImageTask reads them.
    val generationTask = GenerateActionFactory(
        {}, {}, activity, {}, viewModel, isSubscribed || isTester, {}, activity.adLoader,
        remember { anyState(false) }, remember { anyState(Bitmap.CompressFormat.JPEG) }, remember { anyState("jpg") },
        prompt, remember { anyState<Any?>(null) }, selectedModel, remember { mutableIntStateOf(0) },
        initImage, maskImage, remember { anyState(GenerationManager) }, loras, dimensions,
        negativeWords as MutableState<Any?>, runSeed, remember { mutableStateOf<Any?>(false) }, clipSkip,
        cfgScale, strength, remember { mutableStateOf<Any?>("") }, samples, style as MutableState<Any?>,
        steps, @Suppress("UNCHECKED_CAST") (remember { mutableStateOf<Any?>(null) } as MutableState<Boolean>), remember { mutableStateOf<Any?>(null) }, remember { mutableIntStateOf(0) },
        { _: Any? -> snapshots.save() }, remember { mutableStateOf<Any?>(false) }, remember { mutableStateOf<Any?>(false) }
    )
    val model = selectedModel.value as ModelData
    // The gate: ban check, daily limit, the ad for free users, then the generation task.
    // A free plan the plan table lists has a daily limit (the limited path); without it the free user takes the ad path.
    // The generation starting ends the ad step and its notice (flags[1]).
    val startGeneration: (Any?) -> Unit = { process -> flags[1].value = false; generationTask(process as GenerationProcess?) }
    val adController = remember { AdController(activity.onboardingHelper) }
    val gate = LaunchGenerationHandler(
        viewModel, isSubscribed, isTester, (viewModel.items.value as Map<*, *>).containsKey(details?.subscriptions ?: "free"), details?.subscriptions ?: "free", scope,
        startGeneration, startGeneration,
        generateClicked, canGenerate, bypassLimit, activity.onboardingHelper, flags[0], flags[1], modelIndex, activity,
        adController, flags[2], flags[3], flags[4], errorType, flags[5], flags[6]
    )
    // The edit tools, and the picture they edit.
    val editImage = remember { mutableStateOf<Any?>(null) }
    val editTools = imageEditTools(activity, editImage) { flags[13].value = true }
    // The Generate tab's picture (PICK_IMAGE): the system picker, then BitmapLoadJob loads the picked picture.
    @Suppress("UNCHECKED_CAST")
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch(block = BitmapLoadJob(uri, activity, initImage as MutableState<Bitmap?>))
    }
    val screenActions = ScreenActionHandler(
        { checked, _, callback ->
            // The model check: a subscription model needs a subscription (or a tester).
            @Suppress("UNCHECKED_CAST")
            (callback as (Boolean) -> Unit)(!checked.requiresSubscription || isSubscribed || isTester)
        },
        { picker.launch("image/*") },
        selectedModel as MutableState<ModelData>, loras as MutableState<Map<String, ModelData>>,
        planLevel, activity, viewModel, details?.subscriptions ?: "", isSubscribed, details != null,
        { _: Any? ->
            // A seed left empty is drawn at random for each run.
            runSeed.value = seed.value ?: Random.nextLong(0, 4294967295L)
            gate(null)
        },
        initImage as MutableState<Bitmap?>, confirmShown, flags[8], styleIndex, flags[9], flags[10], flags[11],
        flags[12], flags[13], flags[14], flags[15], models as MutableState<Map<String, ModelData>>,
        steps, cfgScale, clipSkip, strength, samples, selectedLoraId,
        remember { mutableStateOf<Boolean?>(false) }, showModels,
        showLoraModels, flags[16]
    )
    // Once loaded, the list replaces the fallback, and a reset selects its default model with that model's steps and CFG.
    LaunchedEffect(modelsLoaded.value) {
        @Suppress("UNCHECKED_CAST")
        if (modelsLoaded.value == true) {
            models.value = MainActivity.fallbackMap as Map<String, ModelData>
            screenActions(UiAction.RESET)
        }
    }

    // The generation registry as it changes (the spinner, the status panel and the Gallery tab's mark read it).
    val registryChanges = remember { mutableIntStateOf(0) }
    DisposableEffect(Unit) {
        val observer = Observer<Any?> { registryChanges.intValue++ }
        GenerationManager.activeRequests.observeForever(observer)
        GenerationManager.downloadStatuses.observeForever(observer)
        GenerationManager.imagesCount.observeForever(observer)
        onDispose {
            GenerationManager.activeRequests.removeObserver(observer)
            GenerationManager.downloadStatuses.removeObserver(observer)
            GenerationManager.imagesCount.removeObserver(observer)
        }
    }
    // Read here, so that the screen recomposes at each change.
    registryChanges.intValue
    val busy = GenerationManager.activeRequests.value!!.isNotEmpty() || GenerationManager.downloadStatuses.value!!.isNotEmpty()

    // Notifications: nothing in the code shows where the ask is made, so it is made as the home screen first opens
    // (DismissHandler launches the request); once notifying is allowed, PermissionRequestJob makes the channel.
    val askNotifications = rememberSaveable { mutableStateOf<Any?>(true) }
    if (askNotifications.value == true) LaunchedEffect(Unit) { DismissHandler(notificationPermission, askNotifications, 0)(true) }
    LaunchedEffect(notificationPermission.status) {
        (PermissionRequestJob(notificationPermission, true, notifier, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    // A report from the gallery preview (ContentLambda kind 6) is appended to the user's record, then the toast shows.
    val reportToast = remember { mutableStateOf<Any?>(null) }
    val reported = remember { mutableStateOf<Any?>(false) }
    LaunchedEffect(reportToast.value) {
        (reportToast.value as ToastMessage?)?.let { Toast.makeText(context, it.message, it.duration).show() }
    }
    // The message of the gallery bar's Save, Share or Delete while it runs (its CLOSE report); its OPEN report ends it with null.
    val loadingMessage = remember { mutableStateOf<String?>(null) }
    // The gate's ban message (its error state) as a toast, at each press.
    val banMessage = (flags[4] as MutableState<*>).value as? ToastMessage
    LaunchedEffect(banMessage) { banMessage?.let { Toast.makeText(context, it.message, it.duration).show(); flags[4].value = false } }

    Box(Modifier.fillMaxSize().background(AppColors.background).testTag("home_screen")) {
        renderPanel(
            promptEntry = prompt.value as String,
            bitmap = initImage.value as Bitmap?,
            googleUri = null,
            isProUser = details != null,
            favorite = planLevel,
            downloadCount = samples.intValue,
            forYouScreen = false,
            onSamples = { samples.intValue = (it as Number).toInt() },
            galleryManager = activity.adLoader,
            isGalleryActive = true,
            loadingScreenState = false,
            dimensions = @Suppress("UNCHECKED_CAST") (dimensions.value as Pair<Int, Int>),
            selectedGenerateModel = steps.intValue,
            selectedImageStyle = cfgScale.floatValue,
            selectedImageDimension = clipSkip.intValue,
            selectedCaptionStyle = strength.floatValue,
            generationEta = seed.value,
            negativeWords = @Suppress("UNCHECKED_CAST") (negativeWords.value as List<String>),
            selectedModel = model,
            addedLoraModels = @Suppress("UNCHECKED_CAST") (loras.value as Map<String, *>),
            models = models.value,
            loraModels = loraCatalog.value,
            generateModelPMs = !GenerationManager.activeRequests.value.isNullOrEmpty(),
            // Generations saved since the Gallery tab last showed.
            isGenerated = GenerationManager.imagesCount.value!!.size > galleryImagesSeen.intValue,
            promptHistories = promptHistory.value,
            generationSnapshots = snapshots.snapshots.value,
            activeSnapshotId = snapshots.startupId.value,
            selectedStyle = style.value as String?,
            requiresSubscriptionItem = { screenActions(UiAction.SUBSCRIPTIONS) },
            onValueChanged = { prompt.value = it },
            onStyleChanged = { styleIndex.intValue = (it as? Number)?.toInt() ?: -1 },
            onMiscAction = { action ->
                if (action == MiscAction.OpenSettings) openSettings(scope, navController)
                else action.uiAction?.let { screenActions(it) }
            },
            onDimensionsChange = { dimensions.value = it!! },
            onImageEditOption = editTools,
            onDenoisingStepsDrag = { steps.intValue = (it as Number).toInt() },
            onCFGScale = { cfgScale.floatValue = (it as Number).toFloat() },
            onClipSkip = { clipSkip.intValue = (it as Number).toInt() },
            onStrength = { strength.floatValue = (it as Number).toFloat() },
            onFailedGenerationAction = { _, _ -> },
            // The preview's menu (AnimatedItemContent): the image tools open on the picture shown, Edit makes it the
            // Generate tab's image, Remix takes the gallery's prompt and seed.
            onGalleryPreviewAction = AnimatedItemContent({ _: ImageSource -> }, { action: ImageAction, gallery: LoadedGallery?, bitmap: Bitmap? ->
                when (action) {
                    ImageAction.UPSCALE, ImageAction.OUTPAINT, ImageAction.REMOVE_BG -> {
                        editImage.value = bitmap
                        editTools(mapOf(ImageAction.UPSCALE to 3, ImageAction.OUTPAINT to 9, ImageAction.REMOVE_BG to 2)[action])
                    }
                    ImageAction.EDIT -> { initImage.value = bitmap }
                    ImageAction.COPY_STYLE -> style.value = gallery?.style
                    ImageAction.REMIX -> gallery?.let {
                        prompt.value = it.prompt
                        seed.value = it.seed.toLongOrNull()
                    }
                    else -> {}
                }
            }, remember { mutableStateOf(false) }, remember { mutableStateOf<Any?>(null) }, 1).let { menu -> { a, g, b -> menu(a, g, b) } },
            onSnapshotAction = snapshots.onAction,
            onSnapshotCopyAction = snapshots.onCopy,
            onLoadingScreenAction = { _, message -> loadingMessage.value = message as String? },
            onSeedChanged = { seed.value = it as Long? },
            onAddNegativeWords = { text ->
                // Several words may come at once, separated by commas.
                @Suppress("UNCHECKED_CAST")
                negativeWords.value = (negativeWords.value as List<String>) +
                    (text as String).split(",").map { it.trim() }.filter { it.isNotEmpty() }
            },
            onRemoveNegativeWords = { index ->
                @Suppress("UNCHECKED_CAST")
                negativeWords.value = (negativeWords.value as List<String>).filterIndexed { i, _ -> i != (index as Number).toInt() }
            },
            onReport = { gallery, reasons ->
                val image = gallery as LoadedGallery
                ContentLambda(viewModel, reportToast, reported, 6)(GeneratedImage(image.name, image.prompt, image.modelID, image.loraModels?.toString() ?: ""), reasons)
            }
        )
        // The status of the requests under way (GENERATING, DOWNLOADING, FAILED), while there are any; it reads the
        // registry itself and is never skipped, so it counts again with each change.
        if (busy) StatusPanel {}
        loadingMessage.value?.let { ListHelpers.LoadingStatus(false, it) {} }
        // The paywall the SUBSCRIPTIONS action opens, and what a newer version in the database asks for.
        if (flags[13].value == true) SubscriptionsHost(activity) { flags[13].value = false }
        // The style chips (PICK_STYLE), the profile menu (SHOW_MENU) and all image edit options (SHOW_FEATURED_EDITS).
        if (flags[10].value == true) Dialog({ flags[10].value = false }) {
            LazyRow(Modifier.background(AppColors.background).padding(10.dp), content = RowBuilder(remember { mutableStateOf(stylePresets) }, "${style.value}",
                { style.value = it; flags[10].value = false }, 0, remember { mutableStateOf(stylePresets.keys.toList()) }))
        }
        if (flags[12].value == true) Dialog({ flags[12].value = false }) {
            LazyColumn(Modifier.background(AppColors.background).padding(10.dp), content = LazyListContentLambda(
                { scope.launch(Dispatchers.IO, block = ResetStateAction(activity.adLoader, null) as suspend CoroutineScope.() -> Unit) }, 1, {},
                { flags[12].value = false; openSettings(scope, navController) }, remember { mutableStateOf(PanelColor) }, context, { flags[12].value = false }))
        }
        if (flags[16].value == true) Dialog({ flags[16].value = false }) {
            LazyColumn(Modifier.background(AppColors.background).padding(10.dp)) { imageEditOptionItems({ flags[16].value = false; editTools(it) }, {}) }
        }
        UpdatePrompts(activity, details?.versionInfo)
        // The gate's ad step: its notice, and once the ad's free generations are used up (flags[3]) the choice to watch one.
        if (flags[1].value == true) AdIncomingContent()
        if (flags[3].value == true) ShowWatchAdDialog(
            { flags[3].value = false; adController.showAd { startGeneration(null) } },
            { flags[3].value = false; flags[1].value = false },
            { flags[3].value = false; flags[1].value = false; flags[13].value = true }
        )
        // A prompt with a blocked word: the generation task's PromptHandler puts it in its result state.
        @Suppress("UNCHECKED_CAST")
        (generationTask.seedState.value as? String)?.let { UiHelpers.NsfwWarningDialog(it, true) { (generationTask.seedState as MutableState<Any?>).value = null } }
        @Suppress("UNCHECKED_CAST")
        LoraModelsSheet(activity, showLoraModels, selectedModel as MutableState<ModelData>, loras as MutableState<Map<String, Number>>, models, loraCatalog, isSubscribed || isTester)
        @Suppress("UNCHECKED_CAST")
        BaseModelsSheet(activity, showModels, selectedModel as MutableState<ModelData>, models, loraCatalog, false, isSubscribed || isTester)
        // Edit Image with a picture (confirmShown): 1 the style transfer tool on the picture, 2 the generation with the
        // Generate tab's settings, 3 the list of edit options ("All image edit options"). A dismiss sends nothing.
        @Suppress("UNCHECKED_CAST")
        if (confirmShown.value == true) Dialog({ confirmShown.value = false }) {
            EditOptionsComposable(confirmShown as MutableState<Boolean>, { card ->
                confirmShown.value = false
                when (card) {
                    1 -> { editImage.value = initImage.value; editTools(8) }
                    2 -> screenActions.clickAction(null)
                    else -> screenActions(UiAction.SHOW_FEATURED_EDITS)
                }
            }, style.value as String?, initImage.value as Bitmap?, remember { mutableStateOf(0.dp) }, remember { mutableStateOf(stylePresets.values.toList()) },
                remember { mutableStateOf(stylePresets) }, loras.value as Map<String, Any>, model, loraCatalog.value)()
        }
        // Until the usage policy is accepted, it covers the home screen.
        UsagePolicyGate(navController, viewModel)
    }
}
