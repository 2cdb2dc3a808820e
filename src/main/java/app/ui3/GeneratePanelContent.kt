/*
 * Lays out the Generate tab as one column that takes every value from its parameters and reports
 * every choice through callbacks, so the caller owns nearly all the state; only the typed greeting
 * is held here. Taps reach the caller in two ways: pickers, the banner's profile icon and the edit
 * panel send a MiscAction to onMiscAction, while sliders, fields and selectors call their own
 * callback with the new value unchanged. Whether an image is attached (bitmap not null) changes
 * what the prompt editor is told and whether the strength control appears. PickerRow and ToolChip
 * are the two private building blocks reused down the tab.
 */
package app.ui3

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.ScrollState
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.DarkColor
import app.theme.DisabledTextColor
import app.theme.LightColor
import app.ui2.CfgScaleSection
import app.ui2.ListHelpers
import app.ui2.PromptEditor
import app.ui2.SeedEditor
import app.ui2.TypewriterEffect
import app.ui2.UiHelpers
import app.ui2.denoisingStepsControl
import app.ui2.strengthControl
import app.ui5.LoraModelData
import app.ui5.ModelData
import kotlinx.coroutines.CoroutineScope

/**
 * The Generate tab of the prompt panel: the feature banner and the typed greeting, the prompt field
 * with its tools (surprise me, clear, history, copy), the model, LoRA and style pickers, the
 * samples and aspect ratio, then under "More options" the seed, CFG scale, denoising steps,
 * strength (with an init image), clip skip and negative words, and the image edit panel.
 * [planLevel] above 1 unlocks more than two samples; [samples] is the number of images asked for.
 */
@Composable
fun GeneratePanelContent(
    onMiscAction: (MiscAction) -> Unit,
    canGenerate: Boolean,
    promptEntry: String,
    focusManager: FocusManager,
    bitmap: Bitmap?,
    onValueChanged: (String) -> Unit,
    onGenerate: () -> Unit,
    googleUri: String?,
    planLevel: Int,
    samples: Int,
    onSamples: (Any?) -> Unit,
    dimensions: Pair<Int, Int>,
    steps: Int,
    cfgScale: Float,
    clipSkip: Int,
    strength: Float,
    seed: Long?,
    negativeWords: List<String>,
    selectedModel: ModelData,
    addedLoraModels: Map<String, *>,
    loraModels: Map<String, *>,
    requiresSubscriptionItem: () -> Unit,
    onImageEditOption: (Any?) -> Unit,
    onDenoisingStepsDrag: (Any?) -> Unit,
    onCFGScale: (Any?) -> Unit,
    onClipSkip: (Any?) -> Unit,
    onStrength: (Any?) -> Unit,
    onDimensionsChange: (Any?) -> Unit,
    selectedStyle: String?,
    onStyleChanged: (Any?) -> Unit,
    onSeedChanged: (Any?) -> Unit,
    onAddNegativeWords: (Any?) -> Unit,
    onRemoveNegativeWords: (Any?) -> Unit,
    showPromptHistory: MutableState<Boolean>,
    generateOptionsExpanded: MutableState<Boolean>,
    promptFocused: MutableState<Boolean>,
    showBanner: MutableState<Boolean>,
    context: Context,
    promptFocusRequester: MutableState<FocusRequester>,
    scope: CoroutineScope,
    scrollState: ScrollState
) {
    // The greeting starts empty and the effect fills it in; remember keeps the typed text across
    // recompositions, but leaving the tab drops it.
    val greeting = remember { mutableStateOf("") }
    // Keyed on Unit, the typing runs once each time the tab enters composition and is cancelled
    // when it leaves, so reopening the tab types the greeting again from the start.
    LaunchedEffect(Unit) { TypewriterEffect(greeting)() }

    Column(Modifier.fillMaxWidth().testTag("generate_panel")) {
        // The banner and its spacer sit together inside this check, so a hidden banner leaves no
        // gap above the greeting.
        if (showBanner.value) {
            // The person icon on the banner opens the profile; a banner opens its edit option.
            UiHelpers.TopBanner { banner ->
                if (banner == null) onMiscAction(MiscAction.OpenProfile) else onImageEditOption(banner.imageEditInt)
            }
            Spacer(Modifier.height(10.dp))
        }
        // Reading greeting.value here makes each character the effect writes recompose this text.
        Text(greeting.value, color = LightColor, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(5.dp))
        Spacer(Modifier.height(10.dp))

        // hasFocus is true when the box or anything inside it holds focus, so promptFocused
        // follows the editor nested in this box.
        Box(Modifier.fillMaxWidth().testTag("prompt_field").onFocusChanged { promptFocused.value = it.hasFocus }) {
            // The requester is read through its state, so the caller can swap it for a new one and
            // the editor picks it up on the next recomposition.
            PromptEditor(canGenerate, promptEntry, promptFocusRequester.value, focusManager, bitmap != null, onValueChanged, onGenerate)
        }
        Spacer(Modifier.height(5.dp))
        // Arrangement.End packs the chips against the right edge.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            ToolChip(Icons.Default.History, "History") { showPromptHistory.value = true }
            Spacer(Modifier.width(5.dp))
            // The copy uses promptEntry as of this composition, which is the text the caller last
            // passed in.
            ToolChip(Icons.Default.ContentCopy, "Copy") {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("prompt", promptEntry))
                Toast.makeText(context, "Prompt copied", Toast.LENGTH_SHORT).show()
            }
        }
        Spacer(Modifier.height(10.dp))

        // The PRO badge shows only for a subscription model when planLevel is 0 or below;
        // planLevel 1 with the same model shows none. Tapping the badge calls
        // requiresSubscriptionItem, while tapping elsewhere on the row opens the model list.
        PickerRow("MODEL", selectedModel.modelName, if (selectedModel.requiresSubscription && planLevel <= 0) "PRO" else null,
            onBadge = requiresSubscriptionItem) { onMiscAction(MiscAction.ShowModels) }
        Spacer(Modifier.height(5.dp))
        // Each added LoRA key is shown by the modelName of its loraModels entry when that entry is
        // a LoraModelData, otherwise by the key itself. For two added keys of which only the first
        // is known, the row reads that model's name, a comma and a space, then the second key.
        PickerRow(
            "LORA MODELS",
            if (addedLoraModels.isEmpty()) "None" else addedLoraModels.keys.joinToString { (loraModels[it] as? LoraModelData)?.modelName ?: it },
            null
        ) { onMiscAction(MiscAction.ShowLoraModels) }
        Spacer(Modifier.height(5.dp))
        // With no style chosen, the row shows the hint in place of a value.
        PickerRow("STYLE", selectedStyle ?: "Choose a style", null) { onMiscAction(MiscAction.PickStyle) }
        Spacer(Modifier.height(10.dp))

        // The section gets a yes-or-no flag, not the level: planLevel 2 passes true, while 1 and
        // below pass false.
        UiHelpers.SamplesSection(samples, planLevel > 1) { onSamples(it) }
        Spacer(Modifier.height(10.dp))
        UiHelpers.aspectRatioSelector(dimensions) { onDimensionsChange(it) }
        Spacer(Modifier.height(10.dp))

        // The label follows the expanded state. clip comes before background so the fill is
        // rounded, and clickable comes before padding so the padded area is tappable as well.
        Text(
            if (generateOptionsExpanded.value) "Fewer options" else "More options",
            color = DarkColor, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.clip(RoundedCornerShape(90.dp)).background(LightColor)
                .clickable { generateOptionsExpanded.value = !generateOptionsExpanded.value }
                .testTag("more_options").padding(horizontal = 12.dp, vertical = 6.dp)
        )
        // The advanced controls are composed only while expanded. Their values come from the
        // caller, so collapsing and reopening loses nothing.
        if (generateOptionsExpanded.value) {
            Spacer(Modifier.height(10.dp))
            SeedEditor(seed) { onSeedChanged(it) }
            Spacer(Modifier.height(10.dp))
            CfgScaleSection(cfgScale) { onCFGScale(it) }
            Spacer(Modifier.height(10.dp))
            denoisingStepsControl(steps) { onDenoisingStepsDrag(it) }
            // Strength only shows when an init image is attached.
            if (bitmap != null) {
                Spacer(Modifier.height(10.dp))
                strengthControl(strength) { onStrength(it) }
            }
            Spacer(Modifier.height(10.dp))
            ListHelpers.showClipSkipSection(clipSkip) { onClipSkip(it) }
            Spacer(Modifier.height(10.dp))
            // The remove callback comes before the add callback here, and both are passed on as
            // they are.
            UiHelpers.NegativeWordsField(negativeWords, onRemoveNegativeWords, onAddNegativeWords)
        }
        Spacer(Modifier.height(10.dp))
        // The edit panel holds a lazy list, so it gets a bounded height inside the scrolling tab.
        Box(Modifier.fillMaxWidth().height(320.dp)) {
            // The panel's numbers go through MiscAction.ofEditPanel: 0 becomes FeaturedEdits, 3
            // becomes RemoveImage, and every other number (1, 2, 4) becomes PickImage, so change
            // image and pick an image lead to the same action.
            UiHelpers.showImageEditPanel(bitmap, { onMiscAction(MiscAction.ofEditPanel(it)) }, { onImageEditOption(it) })
        }
        // Room for the floating Generate bar.
        Spacer(Modifier.height(90.dp))
    }
}

/** A small rounded button of the prompt tools row. */
@Composable
private fun ToolChip(icon: androidx.compose.ui.graphics.vector.ImageVector, label: String, onClick: () -> Unit) {
    // Same modifier order as the options pill: rounded fill first, then a tap area that includes
    // the padding.
    Row(
        Modifier.clip(RoundedCornerShape(90.dp)).background(LightColor).clickable { onClick() }.padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = label, tint = DarkColor, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        Text(label, color = DarkColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** One picker line: a label, the current choice and an optional badge; a tap opens the picker. */
@Composable
private fun PickerRow(label: String, value: String, badge: String?, onBadge: () -> Unit = {}, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(15.dp)).background(LightColor).clickable { onClick() }.padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = DisabledTextColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the value only the room left after the label and badge, so a long name
        // is cut with an ellipsis on one line and cannot push the badge off the row.
        Text(value, color = DarkColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
            overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
        // With a null badge the row has only the label and the value.
        if (badge != null) {
            Text(badge, color = LightColor, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.clip(RoundedCornerShape(90.dp)).background(DarkColor).clickable { onBadge() }.padding(horizontal = 8.dp, vertical = 2.dp))
        }
    }
}
