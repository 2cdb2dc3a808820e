/*
 * Draws the main prompt panel as a Compose screen: a top bar, one scrollable column that shows the
 * Generate, Snapshots or Gallery tab content, and overlays at the bottom that depend on the active
 * tab. All tabs share a single ScrollState. switchTab saves the current offset for the outgoing
 * tab before changing selectedTab, and a LaunchedEffect keyed on selectedTab restores the stored
 * offset and then ends the switch. The colours of the panel, the generate button and the selection
 * bar flip between light and dark depending on whether the column sits at the top. Data arrives as
 * parameters and user intents leave through callbacks, while the panel itself keeps only UI state
 * such as tab, selection, dialog flags and scroll offsets.
 */
package app.ui3

import android.graphics.Bitmap
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.calbetix.artgpt.R
import components.FloatingTabButton
import components.PanelActionButton
import data.downloadedLoraModels
import data.downloadedModels
import app.account.GalleryManager.galleryMap as galleryImages
import app.generation2.GenerationManager.downloadStatuses as generationResults
import app.account.GalleryImage
import app.account.GalleryManager
import kotlinx.coroutines.launch
import app.ui5.ModelData as ImageModel
import app.theme.DarkColor
import app.theme.DisabledColor
import app.theme.DisabledTextColor
import app.theme.LightColor
import app.theme.MutedDarkColor
import app.theme.MutedDarkContentColor
import app.theme.MutedLightColor
import app.generation.AppUtils.getOtherDataDir as appStorageDir
import utils.interceptPointer
import app.generation.AppUtils.getScreenWidthDp as screenWidthDp
import views.GalleryPreviewDialog
import views.SlideContent
import widgets.PanelTopBar
import widgets.PromptHistoryDialog
import java.io.File

/**
 * Five ImageAction values in a fixed order; the list is top-level, so it is built once and shared
 * by every reader.
 */
val tabs = listOf(
    ImageAction.COPY_PROMPT,
    ImageAction.COPY_STYLE,
    ImageAction.COPY_SEED,
    ImageAction.PERMISSION,
    ImageAction.OPEN_GENERATE
)

/**
 * Besides the remembered UI state below, every value comes in as a parameter and every change goes
 * out through a callback, so edits show only after the caller recomposes this with new values.
 */
@Composable
fun renderPanel(
    promptEntry: String,
    bitmap: Bitmap?,
    googleUri: String?,
    isProUser: Boolean,
    favorite: Int,
    downloadCount: Int,
    forYouScreen: Boolean,
    onSamples: (Any?) -> Unit,
    galleryManager: GalleryManager,
    isGalleryActive: Boolean,
    loadingScreenState: Boolean,
    dimensions: Pair<Int, Int>,
    selectedGenerateModel: Int,
    selectedImageStyle: Float,
    selectedImageDimension: Int,
    selectedCaptionStyle: Float,
    generationEta: Long?,
    negativeWords: List<String>,
    selectedModel: ImageModel,
    addedLoraModels: Map<String, *>,
    models: Map<String, *>,
    loraModels: Map<String, *>,
    generateModelPMs: Boolean,
    isGenerated: Boolean,
    promptHistories: List<String>,
    generationSnapshots: Map<String, *>,
    activeSnapshotId: String?,
    requiresSubscriptionItem: () -> Unit,
    onValueChanged: (String) -> Unit,
    onStyleChanged: (Any?) -> Unit,
    onMiscAction: (MiscAction) -> Unit,
    onDimensionsChange: (Any?) -> Unit,
    onImageEditOption: (Any?) -> Unit,
    onDenoisingStepsDrag: (Any?) -> Unit,
    onCFGScale: (Any?) -> Unit,
    onClipSkip: (Any?) -> Unit,
    onStrength: (Any?) -> Unit,
    onFailedGenerationAction: (Any?, Any?) -> Unit,
    onGalleryPreviewAction: (Any?, Any?, Any?) -> Unit,
    onSnapshotAction: (Any?, Any?) -> Unit,
    onSnapshotCopyAction: (Any?, Any?) -> Unit,
    onLoadingScreenAction: (Any?, Any?) -> Unit,
    onSeedChanged: (Any?) -> Unit,
    onAddNegativeWords: (Any?) -> Unit,
    onRemoveNegativeWords: (Any?) -> Unit,
    onReport: (Any?, Any?) -> Unit,
    selectedStyle: String? = null
) {
    // Prompts longer than 1269 characters cannot be submitted
    val canGenerate = if (bitmap != null) {
        // With a source bitmap the prompt may be empty and pro status is not needed; for example a
        // set bitmap, an empty prompt and isProUser false still give true.
        promptEntry.length <= 1269
    } else if (googleUri != null) {
        // Without a bitmap, an empty prompt or a non-pro user blocks generation whether or not
        // googleUri is set, and a 1270-character prompt fails every branch.
        promptEntry.isNotEmpty() && isProUser && promptEntry.length <= 1269
    } else {
        promptEntry.isNotEmpty() && isProUser && promptEntry.length <= 1269
    }

    // selectedTab picks the content and keys the scroll-restore effect; previousTab is read only
    // to choose the Snapshots slide direction.
    val selectedTab = remember { mutableStateOf<ImageSource>(PanelTab.Generate) }
    val previousTab = remember { mutableStateOf<ImageSource>(PanelTab.Generate) }
    val generateOptionsExpanded = remember { mutableStateOf(false) }
    // switchTab runs its state updates on this scope instead of writing them directly from the
    // click.
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // One FocusRequester is held in state, so the prompt field and the history dialog act on the
    // same instance.
    val promptFocusRequester = remember { mutableStateOf(FocusRequester()) }
    val promptFocused = remember { mutableStateOf(false) }
    val selectionMode = remember { mutableStateOf(false) }
    val selectedImages = remember { mutableStateOf<List<String>>(emptyList()) }
    val showPromptHistory = remember { mutableStateOf(false) }
    val previewImage = remember { mutableStateOf<GalleryImage?>(null) }
    val showPreview = remember { mutableStateOf(false) }
    // Offsets to restore when a tab becomes active; the three tabs start at 0, and any other tab
    // falls back to 0 through the elvis in the effect.
    val scrollPositions = remember {
        mutableStateOf(
            mapOf<ImageSource, Int>(
                PanelTab.Generate to 0,
                PanelTab.Snapshots to 0,
                PanelTab.Gallery to 0
            )
        )
    }
    // Last offset recorded per tab: switchTab writes the outgoing tab here and copies the whole
    // map into scrollPositions, and the effect writes back the offset actually reached.
    val savedScrollPositions = remember {
        mutableStateOf(
            mapOf<ImageSource, Int>(
                PanelTab.Generate to 0,
                PanelTab.Snapshots to 0,
                PanelTab.Gallery to 0
            )
        )
    }
    val context = LocalContext.current
    // Computed once while this composable stays in composition: the banner shows while the
    // dismissed-banners file is missing from the app storage dir, and creating the file later does
    // not change this value.
    val showBanner = remember {
        mutableStateOf(!File(appStorageDir(context), "/dismissedBanners.txt").exists())
    }
    // Starts at None and takes each tab's value once that tab's scroll has been restored.
    val lastVisitedTab = remember { mutableStateOf<ImageSource>(PanelTab.None) }
    // Overwritten on every recomposition further down; feeds generateAlpha.
    val generateButtonOpaque = remember { mutableStateOf(true) }
    // False from the moment switchTab runs until the restore effect for the new tab has finished.
    val tabScrollReady = remember { mutableStateOf(true) }

    // Both colours invert at the top edge: offset 0 gives a light panel with a dark button shadow,
    // any positive offset the reverse, and each crossfades over 1000 ms.
    val panelColor by animateColorAsState(
        if (scrollState.value == 0) LightColor else DarkColor,
        tween(1000),
        label = ""
    )
    val buttonShadowColor by animateColorAsState(
        if (scrollState.value == 0) DarkColor else LightColor,
        tween(1000),
        label = ""
    )
    // Half opacity happens only while a tab switch is pending and the column can still scroll
    // forward.
    val generateAlpha by animateFloatAsState(
        if (generateButtonOpaque.value) 1.0F else 0.5F,
        tween(1000)
    )
    // The disabled colour wins whenever canGenerate is false, whatever the scroll offset.
    val generateButtonColor by animateColorAsState(
        if (canGenerate) {
            if (scrollState.value == 0) DarkColor else LightColor
        } else DisabledColor,
        tween(1000),
        label = ""
    )

    // Focus and the local focused flag are cleared before dispatching, so the prompt field is no
    // longer marked focused when the generate action runs.
    val onGenerate = {
        focusManager.clearFocus()
        promptFocused.value = false
        onMiscAction(MiscAction.Generate)
    }

    // Remembers the scroll position of the current tab before moving to another one
    val switchTab: (ImageSource) -> Unit = { tab ->
        scope.launch {
            // Set first so the generate button dims until the restore effect marks the switch as
            // done.
            tabScrollReady.value = false
            // This must run before selectedTab changes, because the key is the outgoing tab and
            // the value is its current offset; for example, leaving Gallery at 840 px stores
            // Gallery to 840.
            savedScrollPositions.value = savedScrollPositions.value + (selectedTab.value to scrollState.value)
            scrollPositions.value = savedScrollPositions.value
            // Recorded so the Snapshots content slides from the left only when arriving from
            // Generate.
            previousTab.value = selectedTab.value
            // Changed last because this relaunches the LaunchedEffect keyed on it, and that effect
            // reads the maps updated above.
            selectedTab.value = tab
        }
    }

    // Assigned during composition, so it follows every recomposition caused by scroll or tab
    // state; while tabScrollReady is true this is always true.
    generateButtonOpaque.value = !scrollState.canScrollForward || tabScrollReady.value

    LaunchedEffect(selectedTab.value) {
        // ScrollState clamps the target to the content's range, so a stored offset beyond the new
        // tab's height ends at that tab's maximum.
        scrollState.scrollTo(scrollPositions.value[selectedTab.value] ?: 0)
        // Stores the offset actually reached rather than the one requested, so later switches
        // start from a reachable value.
        savedScrollPositions.value = savedScrollPositions.value + (selectedTab.value to scrollState.value)
        lastVisitedTab.value = selectedTab.value
        // Ends the switch, which returns the generate button to full opacity at the next
        // recomposition.
        tabScrollReady.value = true
    }

    // Runs on first composition and again whenever the downloadStatuses value compares unequal to
    // its previous value, each time forcing the Generate tab.
    LaunchedEffect(generationResults) {
        selectedTab.value = PanelTab.Generate
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DarkColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding()
        ) {
            // The fifth argument is the scroll offset converted from pixels to whole dp, and the
            // last lambda sends tab taps through switchTab so offsets are saved.
            PanelTopBar(
                generateModelPMs,
                isGenerated,
                favorite > 1,
                selectedTab.value,
                with(density) { scrollState.value.toDp() }.value.toInt(),
                { onMiscAction(MiscAction.OpenSettings) },
                { onMiscAction(MiscAction.OpenSubscription) },
                { onMiscAction(MiscAction.OpenProfile) },
                { switchTab(it) }
            )

            // This is the one scrollable column shared by every tab, which is why offsets are kept
            // per tab.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .animateContentSize()
                    .padding(start = 7.dp, end = 7.dp)
            ) {
                Spacer(modifier = Modifier.height(15.dp))

                // Tabs other than these three render nothing between the two spacers.
                when (selectedTab.value) {
                    PanelTab.Generate -> SlideContent(direction = "right", clip = false, onFinished = {}) {
                        // Receives the panel's own state holders, including scrollState, so any
                        // change it makes to them drives the bars and dialogs composed here.
                        GeneratePanelContent(
                            onMiscAction, canGenerate, promptEntry, focusManager, bitmap, onValueChanged,
                            onGenerate, googleUri, favorite, downloadCount, onSamples, dimensions,
                            selectedGenerateModel, selectedImageStyle, selectedImageDimension,
                            selectedCaptionStyle, generationEta, negativeWords, selectedModel,
                            addedLoraModels, loraModels, requiresSubscriptionItem, onImageEditOption,
                            onDenoisingStepsDrag, onCFGScale, onClipSkip, onStrength, onDimensionsChange,
                            selectedStyle, onStyleChanged, onSeedChanged, onAddNegativeWords, onRemoveNegativeWords,
                            showPromptHistory, generateOptionsExpanded, promptFocused, showBanner, context,
                            promptFocusRequester, scope, scrollState
                        )
                    }

                    PanelTab.Snapshots -> SlideContent(
                        direction = if (previousTab.value == PanelTab.Generate) "left" else "right",
                        clip = false,
                        onFinished = {}
                    ) {
                        // Gets switchTab, so navigation started from snapshots also saves the
                        // current offset.
                        SnapshotsPanelContent(
                            generationSnapshots, activeSnapshotId, models, loraModels, switchTab,
                            onSnapshotAction, onSnapshotCopyAction
                        )
                    }

                    PanelTab.Gallery -> SlideContent(direction = "left", clip = false, onFinished = {}) {
                        // selectionMode and selectedImages are the same holders the selection bar
                        // below reads, so selecting here shows that bar.
                        GalleryPanelContent(
                            isGalleryActive, selectionMode, selectedImages, switchTab, previewImage,
                            showPreview, onFailedGenerationAction
                        )
                    }

                    else -> {}
                }

                Spacer(modifier = Modifier.height(50.dp))
            }
        }

        // The generate bar exists only on the Generate tab, and its background follows the
        // scroll-dependent panel colour at the current alpha.
        if (selectedTab.value == PanelTab.Generate) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                    .background(panelColor.copy(alpha = generateAlpha))
                    .interceptPointer { }
                    .padding(top = 5.dp, bottom = 50.dp)
            ) {
                // Clicks are ignored when canGenerate is false, so the disabled colour and the
                // inert button always agree.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 5.dp, end = 5.dp)
                        .shadow(
                            10.dp,
                            RoundedCornerShape(90.dp),
                            ambientColor = DarkColor,
                            spotColor = buttonShadowColor.copy(alpha = generateAlpha)
                        )
                        .clip(RoundedCornerShape(90.dp))
                        .background(generateButtonColor.copy(alpha = generateAlpha))
                        .testTag("generate_button")
                        .clickable(enabled = canGenerate) { onGenerate() }
                        .padding(vertical = 7.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The label reads Edit Image whenever a bitmap is supplied, and its colour is
                    // the opposite of the button colour at the same scroll offset.
                    Text(
                        text = if (bitmap != null) "Edit Image" else "Generate",
                        color = if (canGenerate) {
                            if (scrollState.value == 0) LightColor else DarkColor
                        } else DisabledTextColor,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }

        // The selection bar appears only while selection mode is on in the Gallery tab.
        if (selectedTab.value == PanelTab.Gallery && selectionMode.value) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .interceptPointer { }
                    .background(panelColor)
                    .padding(top = 5.dp, bottom = 40.dp)
            ) {
                Column {
                    // Shows selected over total, so 3 picked out of 12 gallery entries reads 3/12;
                    // the gallery map is dereferenced with !!, so it must be non-null while this
                    // bar is shown.
                    Text(
                        text = "${selectedImages.value.size}/${galleryImages.value!!.size}",
                        modifier = Modifier.padding(5.dp),
                        color = if (scrollState.value == 0) DarkColor else LightColor,
                        fontWeight = FontWeight.Medium
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Width is (screenWidthDp - 40) / 5 in integer arithmetic, so a 400 dp
                        // screen gives 72 for each of the first four buttons. Save is enabled only
                        // with at least one selected image, and the selection and mode holders are
                        // passed to the helper rather than cleared here.
                        PanelActionButton(
                            icon = painterResource(R.drawable.download),
                            label = "Save",
                            width = (screenWidthDp() - 40) / 5,
                            containerColor = if (scrollState.value == 0) DarkColor else LightColor,
                            disabledContainerColor = if (scrollState.value == 0) MutedLightColor else MutedDarkColor,
                            borderColor = if (scrollState.value == 0) LightColor else DarkColor,
                            disabledBorderColor = if (scrollState.value == 0) MutedLightColor else MutedDarkContentColor,
                            contentColor = if (scrollState.value == 0) LightColor else DarkColor,
                            disabledContentColor = if (scrollState.value == 0) MutedLightColor else MutedDarkContentColor,
                            enabled = selectedImages.value.isNotEmpty(),
                            onClick = {
                                saveSelectedImages(
                                    onLoadingScreenAction, galleryManager, context, selectedImages, selectionMode
                                )
                            }
                        )

                        // Like Save, Share needs a non-empty selection and hands the selection
                        // state to its helper, without the gallery manager.
                        PanelActionButton(
                            icon = painterResource(R.drawable.share),
                            label = "Share",
                            width = (screenWidthDp() - 40) / 5,
                            containerColor = if (scrollState.value == 0) DarkColor else LightColor,
                            disabledContainerColor = if (scrollState.value == 0) MutedLightColor else MutedDarkColor,
                            borderColor = if (scrollState.value == 0) LightColor else DarkColor,
                            disabledBorderColor = if (scrollState.value == 0) MutedLightColor else MutedDarkContentColor,
                            contentColor = if (scrollState.value == 0) LightColor else DarkColor,
                            disabledContentColor = if (scrollState.value == 0) MutedLightColor else MutedDarkContentColor,
                            enabled = selectedImages.value.isNotEmpty(),
                            onClick = {
                                shareSelectedImages(onLoadingScreenAction, context, selectedImages, selectionMode)
                            }
                        )

                        // Delete follows the same rule: enabled only with a selection, with the
                        // selection and mode holders passed on to the helper.
                        PanelActionButton(
                            icon = painterResource(R.drawable.delete),
                            label = "Delete",
                            width = (screenWidthDp() - 40) / 5,
                            containerColor = if (scrollState.value == 0) DarkColor else LightColor,
                            disabledContainerColor = if (scrollState.value == 0) MutedLightColor else MutedDarkColor,
                            borderColor = if (scrollState.value == 0) LightColor else DarkColor,
                            disabledBorderColor = if (scrollState.value == 0) MutedLightColor else MutedDarkContentColor,
                            contentColor = if (scrollState.value == 0) LightColor else DarkColor,
                            disabledContentColor = if (scrollState.value == 0) MutedLightColor else MutedDarkContentColor,
                            enabled = selectedImages.value.isNotEmpty(),
                            onClick = {
                                deleteSelectedImages(
                                    onLoadingScreenAction, galleryManager, selectedImages, selectionMode
                                )
                            }
                        )

                        // Leaves selection mode and empties the selection without touching any
                        // image; it has no enabled flag, so it is always clickable.
                        PanelActionButton(
                            icon = Icons.Default.Close,
                            label = "Cancel",
                            width = (screenWidthDp() - 40) / 5,
                            containerColor = if (scrollState.value == 0) DarkColor else LightColor,
                            disabledContainerColor = if (scrollState.value == 0) MutedLightColor else MutedDarkColor,
                            borderColor = if (scrollState.value == 0) LightColor else DarkColor,
                            disabledBorderColor = if (scrollState.value == 0) MutedLightColor else MutedDarkContentColor,
                            contentColor = if (scrollState.value == 0) LightColor else DarkColor,
                            disabledContentColor = if (scrollState.value == 0) MutedLightColor else MutedDarkContentColor,
                            rotation = 90.0F,
                            onClick = {
                                selectionMode.value = false
                                selectedImages.value = emptyList()
                            }
                        )

                        // Sized as screen width over 4.5, truncated, so 400 dp gives 88. It is
                        // enabled only while fewer images are selected than exist in the gallery
                        // map, and tapping it replaces the list with every key of that map.
                        PanelActionButton(
                            icon = Icons.Default.Done,
                            label = "Select All",
                            width = (screenWidthDp() / 4.5F).toInt(),
                            containerColor = if (scrollState.value == 0) DarkColor else LightColor,
                            disabledContainerColor = if (scrollState.value == 0) MutedLightColor else MutedDarkColor,
                            borderColor = if (scrollState.value == 0) LightColor else DarkColor,
                            disabledBorderColor = if (scrollState.value == 0) MutedLightColor else MutedDarkContentColor,
                            contentColor = if (scrollState.value == 0) LightColor else DarkColor,
                            disabledContentColor = if (scrollState.value == 0) MutedLightColor else MutedDarkContentColor,
                            enabled = selectedImages.value.size < galleryImages.value!!.size,
                            onClick = {
                                selectedImages.value = galleryImages.value!!.keys.toList()
                            }
                        )
                    }
                }
            }
        }
    }

    // The shortcut is only offered once at least one model or LoRA is available
    if (downloadedLoraModels.value!!.isNotEmpty() || downloadedModels.value!!.isNotEmpty()) {
        // Shown only on the Generate tab, and its tap goes through switchTab so the Generate
        // offset is saved first.
        if (selectedTab.value == PanelTab.Generate) {
            FloatingTabButton { switchTab(PanelTab.Snapshots) }
        }
    }

    // The dialog is composed outside the Box, after the main content.
    if (showPromptHistory.value) {
        // Picking a prompt hands it to the caller, marks the field focused, closes the dialog and
        // only then requests focus on the shared FocusRequester.
        PromptHistoryDialog(promptHistories, { showPromptHistory.value = false }) { prompt ->
            onValueChanged(prompt)
            promptFocused.value = true
            showPromptHistory.value = false
            promptFocusRequester.value.requestFocus()
        }
    }

    // Both the flag and a non-null preview image are required; the title is the image path's name,
    // with an empty string as fallback.
    if (showPreview.value && previewImage.value != null) {
        GalleryPreviewDialog(
            previewImage.value?.path?.name ?: "",
            isProUser,
            isGalleryActive,
            galleryManager,
            { action, image, extra ->
                showPreview.value = false
                // This value lasts only until the restore effect for Generate sets lastVisitedTab
                // again, which happens when the switch below actually changes the tab.
                lastVisitedTab.value = PanelTab.Gallery
                // The caller receives the action before the panel switches back to the Generate
                // tab.
                onGalleryPreviewAction(action, image, extra)
                switchTab(PanelTab.Generate)
            },
            { reason, details -> onReport(reason, details) }
        )
    }
}
