/*
 * Renders the home screen's two model sheets and the full-screen editor that either sheet can
 * open. Each sheet keeps an editorOpen flag. While that flag is true, the sheet composes
 * CustomModelEditor and returns early, so the editor replaces the sheet whatever visible holds. A
 * save goes through addSavedModel, which writes the new model into the caller's maps and into
 * MainActivity's static copies; BannerItems builds its rows from one of those copies. Closing the
 * editor clears both the flag and the model being edited, which brings the sheet back.
 */
package app.model.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.ui2.ModelSelectionContent
import app.ui2.UiHelpers
import app.ui3.LoraModelActionHandler
import app.ui4.SnapshotActions
import app.ui5.LoraModelData
import app.ui5.ModelAction
import app.ui5.ModelData
import app.ui5.ModelGroup
import com.calbetix.artgpt.ui.MainActivity

// The home screen's model pickers (SHOW_LORA_MODELS, SHOW_MODELS) and the custom model editor they open.

/** The model types and base models the editor offers (ModelLoadAction reads "lora" and "inpainting/outpainting"). */
val editorModelTypes = listOf("base", "lora", "inpainting/outpainting")
/**
 * The first entry is the base model a new model starts with in the editor.
 */
val editorBaseModels = listOf("sdxl", "flux_schnell", "flux_dev", "sd3")

/**
 * The custom model editor as a screen: ModelEditorContent in a scrolling column, prefilled from the model or
 * LoRA being edited (ModelDetailsUpdater). Saving (ModelLoadAction) first deletes the edited model
 * ([onDeleteOld]), then hands the new one to [onSaved]; back calls [onClose].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun CustomModelEditor(
    activity: MainActivity,
    lora: LoraModelData?,
    model: ModelData?,
    type: String,
    loraCatalog: Map<String, LoraModelData>,
    models: Map<String, ModelData>,
    onDeleteOld: (Any?, Any?) -> Unit,
    onSaved: (ModelData?, LoraModelData?) -> Unit,
    onClose: () -> Unit
) {
    // Closing is driven by this flag: once anything sets it to false, the effect below calls
    // onClose.
    val open = remember { mutableStateOf(true) }
    val showGuide = remember { mutableStateOf(false) }
    val iconPadding = remember { mutableStateOf(0.dp) }
    val modelId = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    // Starts as the type the opening sheet passed in, which is "base" or "lora".
    val modelType = remember { mutableStateOf(type) }
    val baseModel = remember { mutableStateOf(editorBaseModels[0]) }
    val triggerWords = remember { mutableStateOf("") }
    val thumbnail = remember { mutableStateOf<Bitmap?>(null) }
    // One recorder per editor session; it is kept across recompositions and handed to
    // ModelEditorContent.
    val recorder = remember { mutableStateOf(ModelRecorder(activity)) }
    // A cancelled pick gives a null uri and leaves the current thumbnail alone. A stream that
    // cannot be opened, or data that does not decode, sets the thumbnail to null.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) thumbnail.value = activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }
    // Keyed on Unit, so this runs once each time the editor enters composition and not on later
    // recompositions; the thumbnail callback casts its argument, so it expects a Bitmap.
    LaunchedEffect(Unit) {
        ModelDetailsUpdater(model, { bitmap: Any? -> thumbnail.value = bitmap as Bitmap }, lora, modelId, name, baseModel, modelType, triggerWords, null)
            .invokeSuspend(Unit)
    }
    // Keyed on open, so the effect reruns whenever the flag flips, but onClose is called only when
    // the new value is false.
    LaunchedEffect(open.value) { if (!open.value) onClose() }
    // The full-size box with a solid background covers the sheet behind it; the model_editor tag
    // lets UI tests find the editor.
    Box(Modifier.fillMaxSize().background(AppColors.background).clickable(enabled = false) {}.testTag("model_editor")) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(10.dp)) {
            // The fourth argument is true only when both the id and the name hold non-whitespace
            // text, so a name made only of spaces makes it false. The save lambda hands its
            // results to onSaved and then clears open, which closes the editor through the effect
            // above.
            ModelEditorContent(
                open, model, lora, modelId.value.isNotBlank() && name.value.isNotBlank(), showGuide, iconPadding, activity,
                modelId, name, editorModelTypes, modelType, baseModel, editorBaseModels, triggerWords, thumbnail.value,
                { picker.launch("image/*") }, 0, { thumbnail.value = null }, onDeleteOld,
                { checkpoint, added -> onSaved(checkpoint as ModelData?, added as LoraModelData?); open.value = false },
                loraCatalog, models, recorder
            ).renderContent()
            // Leaves 100 dp of scroll room below the last field.
            Spacer(Modifier.height(100.dp))
        }
    }
}

/**
 * The LoRA sheet (SHOW_LORA_MODELS): the LoRAs of the selected model's base type, the added ones with their
 * weights (−20..20), "Add custom model", and edit / delete of custom LoRAs (LoraModelActionHandler). The
 * chosen LoRAs go into [addedLoras], which the next generation request reads.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun LoraModelsSheet(
    activity: MainActivity,
    visible: MutableState<Boolean?>,
    selectedModel: MutableState<ModelData>,
    addedLoras: MutableState<Map<String, Number>>,
    models: MutableState<Map<String, ModelData>>,
    loraCatalog: MutableState<Map<String, LoraModelData>>,
    subscribed: Boolean
) {
    // Typed as Any? because LoraModelActionHandler receives it as a MutableState<Any?>; the check
    // below compares it with true.
    val editorOpen = remember { mutableStateOf<Any?>(false) }
    val editing = remember { mutableStateOf<Any?>(null) }
    // remember keeps one handler per sheet, so it holds the same state objects across
    // recompositions.
    val actions = remember {
        LoraModelActionHandler(activity, loraCatalog as MutableState<Any?>, editing, editorOpen, addedLoras as MutableState<Any?>, 0)
    }
    val deleteOld = remember {
        LoraModelActionHandler(activity, selectedModel as MutableState<Any?>, models as MutableState<Any?>, addedLoras as MutableState<Any?>, loraCatalog as MutableState<Any?>, 1)
    }
    // This check comes before the visible check, so an open editor stays up even after the sheet
    // has been hidden.
    if (editorOpen.value == true) {
        CustomModelEditor(
            activity, editing.value as LoraModelData?, null, "lora", loraCatalog.value, models.value, deleteOld,
            { checkpoint, lora -> addSavedModel(checkpoint, lora, models, loraCatalog) },
            { editorOpen.value = false; editing.value = null }
        )
        return
    }
    // visible is nullable, and null counts as hidden just like false.
    if (visible.value != true) return
    Box(Modifier.fillMaxSize().testTag("lora_sheet")) {
        val sdType = selectedModel.value.sdType
        // Weights are truncated to Int for display and for the tap comparison: a stored 2.7 shows
        // and compares as 2.
        val added = addedLoras.value.mapValues { it.value.toInt() }
        // The full catalog and a filtered copy are passed separately; the filtered copy holds only
        // LoRAs whose sdType equals the selected model's.
        UiHelpers.ModelSelectionContent(
            added, loraCatalog.value, loraCatalog.value.filterValues { it.sdType == sdType }, subscribed,
            { lora, weight ->
                // A tap on an added LoRA with its own weight takes it out; otherwise it is added or re-weighted.
                addedLoras.value = if (added[lora.modelID] == weight) addedLoras.value - lora.modelID
                else addedLoras.value + (lora.modelID to weight)
            },
            {},
            { visible.value = false },
            { modelId, what ->
                when (what) {
                    "edit" -> actions(ModelAction.editLoraModel, modelId)
                    "delete" -> actions(ModelAction.deleteLoraModel, modelId)
                    else -> actions(ModelAction.addModel, "lora")
                }
            }
        )
    }
}

/** Puts a newly saved custom model into the maps the pickers read (and MainActivity's copies). */
fun addSavedModel(
    checkpoint: ModelData?,
    lora: LoraModelData?,
    models: MutableState<Map<String, ModelData>>,
    loraCatalog: MutableState<Map<String, LoraModelData>>
) {
    // Adding a key that is already present replaces that entry, so saving again under the same
    // modelID overwrites the old model instead of duplicating it.
    if (checkpoint != null) {
        models.value = models.value + (checkpoint.modelID to checkpoint)
        // BannerItems builds its rows from MainActivity.fallbackMap, so a newly saved checkpoint
        // shows up in the base sheet.
        MainActivity.fallbackMap = models.value
    }
    if (lora != null) {
        loraCatalog.value = loraCatalog.value + (lora.modelID to lora)
        // The LoRA catalog is mirrored into MainActivity.preferences in the same way.
        MainActivity.preferences = loraCatalog.value
    }
}

/**
 * The base-model sheet (SHOW_MODELS): BannerContent over the home screen, its rows (BannerItems) listing the
 * model groups; a tap selects a model and closes the sheet, custom models can be edited or deleted
 * (SnapshotActions' model actions, falling back to "runware+100@1"), and "Add custom model" opens the editor.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun BaseModelsSheet(
    activity: MainActivity,
    visible: MutableState<Boolean?>,
    selectedModel: MutableState<ModelData>,
    models: MutableState<Map<String, ModelData>>,
    loraCatalog: MutableState<Map<String, LoraModelData>>,
    allowInpainting: Boolean,
    subscribed: Boolean
) {
    // Unlike the LoRA sheet, this flag is a plain Boolean. It is set by the action lambda below,
    // by the editor's close callback and by whatever SnapshotActions does with it.
    val editorOpen = remember { mutableStateOf(false) }
    val editing = remember { mutableStateOf<Any?>(null) }
    val modelList = remember { mutableStateOf<Any?>(emptyList<ModelData>()) }
    // The added-LoRA state given here is a new empty map, made once by remember and not shared
    // with the LoRA sheet.
    val deleteOld = remember {
        app.ui3.LoraModelActionHandler(activity, selectedModel as MutableState<Any?>, models as MutableState<Any?>, mutableStateOf<Any?>(emptyMap<String, Any>()), loraCatalog as MutableState<Any?>, 1)
    }
    // SnapshotActions receives the same models, editing, editorOpen and selectedModel states that
    // this sheet reads and writes.
    val modelActions = remember {
        SnapshotActions(activity, models, editing, editorOpen, selectedModel, modelList, 2)
    }
    if (editorOpen.value) {
        CustomModelEditor(
            activity, null, editing.value as ModelData?, "base", loraCatalog.value, models.value, deleteOld,
            { checkpoint, lora -> addSavedModel(checkpoint, lora, models, loraCatalog) },
            { editorOpen.value = false; editing.value = null }
        )
        return
    }
    if (visible.value != true) return
    // Because this sits after the early returns, it is created anew, starting at false, each time
    // the sheet is shown again.
    val groupsShown = remember { mutableStateOf(false) }
    Box(Modifier.fillMaxSize().testTag("models_sheet")) {
        // A pick whose close argument is true also hides the sheet. addModel opens an empty
        // editor, and every other action goes to SnapshotActions.
        BannerContent(
            0, visible as MutableState<Boolean>, remember { mutableStateOf(0) }, remember { mutableStateOf(0) }, groupsShown,
            selectedModel.value,
            { model, close -> selectedModel.value = model as ModelData; if (close == true) visible.value = false },
            { action, id -> if (action == ModelAction.addModel) { editing.value = null; editorOpen.value = true } else modelActions(action, id) },
            allowInpainting, subscribed
        )()
    }
}

/**
 * The rows of the base-model sheet: a header with "Add custom model", then the groups of MainActivity's model
 * map (by model class) revealed one at a time (delayedListUpdate); inpainting groups only when [app] allows
 * them. [apiKey] gets (model, true) for a tap; [hasActiveGenerations] gets a ModelAction and a model id.
 */
class BannerItems(
    private val repo: Int,
    private val carSpeed: MutableState<Int>,
    private val versionCode: MutableState<Int>,
    private val importDialog2: MutableState<Boolean>,
    private val instanceName: MutableState<Boolean>,
    private val rememberMe: ModelData,
    private val apiKey: (Any?, Any?) -> Unit,
    private val hasActiveGenerations: (Any?, Any?) -> Unit,
    private val app: Boolean,
    private val hasUnsavedChanges: Boolean
) : (LazyListScope) -> Unit {
    /**
     * The whole list is a single lazy item, so all the rows compose together inside it.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item { Rows() }
    }

    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun Rows() {
        // Read from MainActivity's static map, which addSavedModel replaces; the unchecked cast
        // assumes ModelData values.
        val models = (MainActivity.fallbackMap as Map<String, ModelData>)
        // Rebuilt only when the map instance changes. Groups keep the order in which each
        // modelClass first appears and are named by its upper case: class sdxl gives a group named
        // SDXL.
        val groups = remember(models) {
            models.values.groupBy { it.modelClass }.map { (id, list) -> ModelGroup(id.uppercase(), id, list) }
        }
        // Starts empty, so no group rows show until delayedListUpdate fills it.
        val shown = remember { mutableStateOf<List<ModelGroup>>(emptyList()) }
        // Restarts whenever groups changes, which cancels the reveal already running; app and
        // importDialog2 are passed through as given.
        LaunchedEffect(groups) { delayedListUpdate(groups, shown, app, importDialog2) }
        Column(Modifier.fillMaxWidth().padding(5.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text("MODELS", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(
                    "Add custom model",
                    Modifier.clip(RoundedCornerShape(90.dp)).background(AppColors.CardBackground)
                        .clickable(onClick = ModelEditorAction(0, hasActiveGenerations)).padding(5.dp),
                    fontWeight = FontWeight.Bold
                )
            }
            // Checks the full map rather than the revealed groups, so the message goes away as
            // soon as models exist, even before any group is revealed.
            if (models.isEmpty()) Text("No models yet", color = AppColors.muted)
            for (group in shown.value) {
                Spacer(Modifier.height(10.dp))
                Text(group.name, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                for (model in group.models as List<ModelData>) {
                    // Remembered with the model as its key, so the toggled actions stay with that
                    // row across recompositions.
                    val actionsShown = remember(model) { mutableStateOf(false) }
                    // A tap hands (model, true) to apiKey. A long press toggles EDIT and DELETE,
                    // but only for custom models. The row whose id matches rememberMe is drawn in
                    // the accent color.
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 2.dp).clip(RoundedCornerShape(10.dp))
                            .background(if (model.modelID == rememberMe.modelID) AppColors.accent else AppColors.CardBackground)
                            .combinedClickable(
                                onLongClick = { if (model.isCustomModel) actionsShown.value = !actionsShown.value },
                                onClick = { apiKey(model, true) }
                            ).padding(8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(model.modelName, fontWeight = FontWeight.Medium)
                        if (actionsShown.value) {
                            Row {
                                // Both actions pass the matching ModelAction and the model's id to
                                // hasActiveGenerations, and DELETE is drawn in the error color.
                                Text("EDIT", Modifier.clickable { hasActiveGenerations(ModelAction.editBaseModel, model.modelID) }.padding(horizontal = 5.dp))
                                Text("DELETE", Modifier.clickable { hasActiveGenerations(ModelAction.deleteBaseModel, model.modelID) }.padding(horizontal = 5.dp), color = AppColors.error)
                            }
                        }
                    }
                }
            }
            // Leaves 50 dp of room below the last group.
            Spacer(Modifier.height(50.dp))
        }
    }
}
