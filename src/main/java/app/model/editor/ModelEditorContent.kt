/*
 * Renders the custom-model editor screen from state and callbacks that the caller passes to the
 * constructor, through the single composable renderContent. It lays out, in order: a header whose
 * back action clears customModelState, a guide panel toggled by showGuide, field sections for ID,
 * name, type, base model, trigger words (only for type "lora") and thumbnail, and then a save
 * button. The caller owns every field value as a MutableState, so the child inputs and this layout
 * read and write the same objects, and Compose recomposes when any of them changes. The save
 * button hands all of these states, maps and callbacks to saveModel, and it is clickable only when
 * enabled is true.
 */
package app.model.editor

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.FieldSection
import app.components.NoteText
import app.components.ScreenHeader
import app.theme.AppColors
import app.ui5.LoraModelData
import app.ui5.ModelData

/** Model editor list item: header, optional guide, id/name/type/base model fields, thumbnail and save button. */
class ModelEditorContent(
    private val customModelState: MutableState<Boolean>,
    private val modelData: ModelData?,
    private val modelInfo: LoraModelData?,
    private val enabled: Boolean,
    private val showGuide: MutableState<Boolean>,
    private val iconPadding: State<Dp>,
    private val context: Context,
    private val modelIdState: MutableState<String>,
    private val modelNameState: MutableState<String>,
    private val modelTypes: List<String>,
    private val modelTypeState: MutableState<String>,
    private val baseModelState: MutableState<String>,
    private val baseModels: List<String>,
    private val triggerWordsState: MutableState<String>,
    private val thumbnail: Bitmap?,
    private val onThumbnailPick: () -> Unit,
    private val thumbnailIndex: Int,
    private val onThumbnailRemove: () -> Unit,
    private val onModelIdChange: (Any?, Any?) -> Unit,
    private val onModelChange: (Any?, Any?) -> Unit,
    private val modelTypeMap: Map<String, LoraModelData>,
    private val baseModelMap: Map<String, ModelData>,
    private val savingState: MutableState<*>
) {
    /**
     * Must run inside a composable scope, and it emits its items one after another with no
     * wrapping container, so the caller's layout decides how they stack. It reads showGuide.value
     * and modelTypeState.value directly, so a change to either flag recomposes this method and
     * switches the guide branch or the trigger words section.
     */
    @Composable
    fun renderContent() {
        Spacer(modifier = Modifier.height(50.dp))
        // The back action only sets customModelState to false; it does not reset the field states,
        // so anything typed stays in the caller's states until the caller clears them.
        ScreenHeader(
            title = "Custom model",
            fontSize = 18,
            centered = false,
            onBack = { customModelState.value = false }
        )
        Spacer(modifier = Modifier.height(5.dp))

        // When showGuide is true, this branch shows the full guide with a hide button and an
        // external link; when false, it shows the compact prompt row. The ID, type, base model and
        // trigger words inputs also receive showGuide, so every part of the screen reacts to the
        // same flag.
        if (showGuide.value) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(5.dp))
                    .background(AppColors.guideBackground)
                    .padding(5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon's vertical padding comes from the iconPadding state and is read during
                // composition, so the icon's alignment follows whatever value the caller sets.
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = "info",
                    modifier = Modifier.padding(vertical = iconPadding.value),
                    tint = AppColors.accent
                )
                Spacer(modifier = Modifier.width(5.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "You can add any of the 200,000+ models from any website that supports the AIR ID model system. You can start exploring from Civitai(button below). Find your desired model, fill in the model details(as pictured below) and click 'Save model'. NOTE: You need to be signed into Civitai to see the model ID. Some models built with specific architectures won't work",
                        modifier = Modifier.animateContentSize(),
                        color = AppColors.accent,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Hide guide sets showGuide to false; on the next recomposition the
                        // compact row in the else branch replaces this panel.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(5.dp))
                                .background(AppColors.buttonBackground)
                                .clickable { showGuide.value = false }
                                .padding(7.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "Hide guide",
                                color = AppColors.primary,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(modifier = Modifier.width(5.dp))
                        // The whole row is the click target, and it passes context to openCivitai.
                        // The trailing icon has an empty content description, so it stays
                        // decorative.
                        Row(
                            modifier = Modifier
                                .clip(RoundedCornerShape(5.dp))
                                .background(AppColors.accent)
                                .clickable { openCivitai(context) }
                                .padding(5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "Civitai.com",
                                fontWeight = FontWeight.Bold,
                                textDecoration = TextDecoration.Underline
                            )
                            Image(
                                imageVector = Icons.AutoMirrored.Filled.OpenInNew,
                                contentDescription = "",
                                colorFilter = ColorFilter.tint(AppColors.buttonBackground)
                            )
                        }
                    }
                }
            }
        } else {
            // Modifier order matters here: the first padding comes before clip and background, so
            // the rounded background is inset 5 dp on each side, and the second padding(7.dp)
            // spaces the text inside that background.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 5.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.primary)
                    .padding(7.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "First time? Show Guide",
                )
                // Show guide sets showGuide to true, which brings back the full panel on the next
                // recomposition.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppColors.buttonBackground)
                        .clickable { showGuide.value = true }
                        .padding(7.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Show guide",
                        color = AppColors.primary
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(5.dp))

        // An existing model keeps its AIR ID
        val idEditable = modelData == null && modelInfo == null
        // The title and its color depend on idEditable. If either modelData or modelInfo is
        // non-null, for example modelData null and modelInfo set, the title reads "Can't edit
        // model AIR ID" in the muted color. This section changes only the label; ModelIdInput
        // receives both models itself.
        FieldSection(
            title = if (idEditable) "Model AIR ID" else "Can't edit model AIR ID",
            description = "Unique model identifier",
            collapsible = false,
            required = true,
            titleColor = if (idEditable) AppColors.primary else AppColors.muted
        ) {
            ModelIdInput(modelData, modelInfo, modelIdState, context, showGuide)
        }
        Spacer(modifier = Modifier.height(10.dp))
        FieldSection(
            title = "Model name",
            description = "Name of model",
            collapsible = false,
            required = true,
            titleColor = AppColors.primary
        ) {
            // Unlike the ID, type, base model and trigger word inputs, the name input does not
            // receive showGuide.
            ModelNameInput(context, modelNameState)
        }
        Spacer(modifier = Modifier.height(10.dp))
        FieldSection(
            title = "Model type",
            description = "Base/Checkpoint or Lora Model",
            collapsible = false,
            required = true,
            titleColor = AppColors.primary
        ) {
            // The selector writes modelTypeState, and the check further down reads that value, so
            // picking "lora" adds the trigger words section on the next recomposition.
            ModelTypeSelector(modelTypes, modelTypeState, showGuide)
        }
        Spacer(modifier = Modifier.height(10.dp))
        FieldSection(
            title = "Base Model",
            description = "Base model",
            collapsible = false,
            required = true,
            titleColor = AppColors.primary
        ) {
            // The base model choice is stored in baseModelState as a string; baseModels supplies
            // the options shown here, while baseModelMap is passed separately to saveModel.
            BaseModelSelector(baseModelState, showGuide, baseModels)
        }
        Spacer(modifier = Modifier.height(10.dp))
        // This is an exact, case-sensitive comparison with "lora". Any other value hides the
        // section and its trailing spacer, but triggerWordsState keeps its contents and is still
        // passed to saveModel.
        if (modelTypeState.value == "lora") {
            FieldSection(
                title = "Trigger words",
                description = "Lora model trigger words. If multiple available, use relevant ones. Leave empty if none available",
                collapsible = false,
                required = true,
                titleColor = AppColors.primary
            ) {
                TriggerWordsInput(triggerWordsState, context, showGuide)
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
        FieldSection(
            title = "Thumbnail",
            description = "Model thumbnail",
            collapsible = false,
            required = true,
            titleColor = AppColors.primary
        ) {
            // The thumbnail may be null. The pick and remove callbacks and thumbnailIndex are
            // passed through unchanged, so the caller's handlers decide what happens to the image.
            ThumbnailPicker(thumbnail, onThumbnailPick, thumbnailIndex, onThumbnailRemove)
        }
        Spacer(modifier = Modifier.height(10.dp))
        NoteText(
            text = "Custom models require a subscription to use",
        )
        Spacer(modifier = Modifier.height(5.dp))
        // When enabled is false, the save button both shows the disabled color and turns off
        // clicks through clickable(enabled = enabled), so its look and behavior match. The 90 dp
        // radius is larger than half the button's height, and RoundedCornerShape clamps it, which
        // gives a pill shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .clip(RoundedCornerShape(90.dp))
                .background(if (!enabled) AppColors.disabled else AppColors.primary)
                .clickable(enabled = enabled) {
                    // saveModel receives the state objects themselves, not their values, so it
                    // sees the field contents as they are at click time rather than as captured
                    // during composition. Every argument is positional, so this order must match
                    // saveModel's parameter list.
                    saveModel(
                        modelInfo,
                        modelData,
                        onModelIdChange,
                        thumbnail,
                        onModelChange,
                        modelTypeMap,
                        context,
                        baseModelMap,
                        savingState,
                        modelNameState,
                        baseModelState,
                        triggerWordsState,
                        modelIdState,
                        modelTypeState
                    )
                }
                .padding(vertical = 5.dp),
            contentAlignment = Alignment.Center
        ) {
            // The label is always "Save model"; neither enabled nor savingState changes the text.
            Text(
                text = "Save model",
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
