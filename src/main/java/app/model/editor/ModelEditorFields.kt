/*
 * Builds the input rows of the custom model editor and the call that saves it. Each text value
 * lives in a MutableState owned by the caller. PasteField edits that state directly, and its paste
 * button writes into the same state. GuideImage shows a picture under a field only while the
 * shared showGuide flag is true. The two chip selectors build a PromptPanelLambda and call it at
 * once, and saveModel builds a ModelLoadAction from its arguments in the same order and runs it
 * immediately.
 */
package app.model.editor

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generation.AppUtils
import app.theme.AppColors
import app.ui5.LoraModelData
import app.ui5.ModelData
import com.calbetix.artgpt.R

// The fields of the custom model editor (ModelEditorContent) and its save call.

/** Saves the model on screen: ModelLoadAction with the editor's values, by position. */
fun saveModel(
    airModel: LoraModelData?,
    checkpointModel: ModelData?,
    onModelResolved: (Any?, Any?) -> Unit,
    bitmap: Bitmap?,
    onModelCreated: (Any?, Any?) -> Unit,
    existingModels: Map<String, LoraModelData>,
    context: Context,
    existingCheckpoints: Map<String, ModelData>,
    recorderState: MutableState<*>,
    modelNameState: MutableState<String>,
    baseModelState: MutableState<String>,
    triggerWordsState: MutableState<String>,
    modelIdState: MutableState<String>,
    modelTypeState: MutableState<String>
) = ModelLoadAction(
    airModel, checkpointModel, onModelResolved, bitmap, onModelCreated, existingModels, context,
    existingCheckpoints, recorderState, modelNameState, baseModelState, triggerWordsState, modelIdState, modelTypeState
)()

/** Opens Civitai, where the AIR ids of models are shown, in the browser. */
fun openCivitai(context: Context) {
    // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a context that is not an Activity,
    // which Android requires in that case.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://civitai.com")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** A one-line text field with a paste button (PromptCopyAction 0) beside it, for one editor value. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun PasteField(tag: String, context: Context, state: MutableState<String>) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(AppColors.CardBackground).padding(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight of 1 gives the field all the row width left after the spacer and the paste
        // button.
        TextField(
            value = state.value,
            onValueChange = { state.value = it },
            modifier = Modifier.weight(1f).testTag(tag),
            placeholder = { PromptPlaceholder() },
            singleLine = true
        )
        Spacer(Modifier.width(5.dp))
        // The paste button gets the field's own state, so pasted text lands in the field and in
        // everything else that reads that state; the cast only widens the type to
        // MutableState<Any?>.
        Column(
            Modifier.clip(RoundedCornerShape(10.dp)).clickable(onClick = PromptCopyAction(0, context, state as MutableState<Any?>)).padding(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(Icons.Default.ContentPaste, "paste", colorFilter = ColorFilter.tint(AppColors.content))
            Text("Paste", fontWeight = FontWeight.Bold)
        }
    }
}

/** The guide picture under a field, shown while the guide is open. */
@Composable
private fun GuideImage(image: Int, showGuide: MutableState<Boolean>) {
    if (showGuide.value) {
        Spacer(Modifier.height(5.dp))
        // Crop fills the fixed 50 dp strip across the full width and cuts off what does not fit.
        // The border uses the same 5f corners as the clip, so the two outlines line up.
        Image(
            painterResource(image), "",
            Modifier.height(50.dp).fillMaxWidth().clip(AppUtils.roundedCorners(5f))
                .border(1.dp, AppColors.Border, AppUtils.roundedCorners(5f)),
            contentScale = ContentScale.Crop
        )
    }
}

/** The AIR id: typed (or pasted) for a new model; a saved model keeps its id, shown as text. */
@Composable
fun ModelIdInput(
    modelData: ModelData?,
    modelInfo: LoraModelData?,
    modelIdState: MutableState<String>,
    context: Context,
    showGuide: MutableState<Boolean>
) {
    Column {
        // The id counts as new only when neither a checkpoint nor a LoRA was passed in; if either
        // one is set, the id cannot be edited.
        if (modelData == null && modelInfo == null) {
            PasteField("model_id_input", context, modelIdState)
        } else {
            Text(modelIdState.value, color = AppColors.muted, fontSize = 16.sp, modifier = Modifier.padding(5.dp))
        }
        GuideImage(R.drawable.model, showGuide)
    }
}

/**
 * A plain name field with a paste button; the test tag model_name_input lets UI tests find it.
 */
@Composable
fun ModelNameInput(context: Context, modelNameState: MutableState<String>) {
    PasteField("model_name_input", context, modelNameState)
}

/** The model type chips ("base", "lora", ...) with the type guide picture. */
@Composable
fun ModelTypeSelector(modelTypes: List<String>, modelTypeState: MutableState<String>, showGuide: MutableState<Boolean>) {
    // The panel object is built and called in the same step, and a new one is built on every
    // recomposition; a chip pick writes into modelTypeState.
    PromptPanelLambda(modelTypes, modelTypeState, showGuide)()
}

/** The base model chips (the first four, then sd15) with the base guide picture. */
@Composable
fun BaseModelSelector(baseModelState: MutableState<String>, showGuide: MutableState<Boolean>, baseModels: List<String>) {
    // Uses the same pattern as ModelTypeSelector, here with the base model list; a pick lands in
    // baseModelState.
    PromptPanelLambda(1, baseModelState, showGuide, baseModels)()
}

@Composable
fun TriggerWordsInput(triggerWordsState: MutableState<String>, context: Context, showGuide: MutableState<Boolean>) {
    // Trigger words use the same paste field as the other values and show the trigger guide
    // picture under it while the guide is open.
    Column {
        PasteField("trigger_words_input", context, triggerWordsState)
        GuideImage(R.drawable.trigger, showGuide)
    }
}

/** The thumbnail: the picked picture with a remove button, or a box that opens the picker. */
@Composable
fun ThumbnailPicker(thumbnail: Bitmap?, onPick: () -> Unit, index: Int, onRemove: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The 90 dp box both shows the thumbnail and opens the picker, so tapping a picture that
        // was already picked starts a new pick to replace it.
        Box(
            Modifier.size(90.dp).clip(RoundedCornerShape(10.dp)).background(AppColors.CardBackground)
                .clickable { onPick() }.testTag("thumbnail_picker"),
            contentAlignment = Alignment.Center
        ) {
            if (thumbnail != null) {
                Image(thumbnail.asImageBitmap(), "thumbnail", Modifier.size(90.dp), contentScale = ContentScale.Crop)
            } else {
                Text("Pick image", fontWeight = FontWeight.Bold)
            }
        }
        // Remove appears only while there is a thumbnail to clear.
        if (thumbnail != null) {
            Spacer(Modifier.width(10.dp))
            Text(
                "Remove",
                modifier = Modifier.clip(RoundedCornerShape(90.dp)).background(AppColors.buttonBackground)
                    .clickable { onRemove() }.padding(horizontal = 10.dp, vertical = 5.dp),
                fontWeight = FontWeight.Bold
            )
        }
    }
}
