/*
 * Draws the Snapshots tab from the caller's snapshot map. A LaunchedEffect keyed on that map
 * reverses its values into source and hands source, shown and revealed to
 * LaunchAfterDelayCoroutine. The loop draws only what shown holds, and nothing else in this file
 * writes shown. Each card runs its own effects against the known models and the active id. Every
 * button reaches one of two callbacks by number: onSnapshotAction gets an action code with a
 * snapshot id, and onSnapshotCopyAction gets a copy position with an id through ChipSelectAction.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generation.GenerationSnapshot
import app.theme.AppColors
import app.ui5.ChipSelectAction
import app.ui5.LaunchAfterDelayCoroutine
import app.ui5.LoraModelData
import app.ui5.ModelData
import app.ui5.ModelListItem
import app.ui5.ModelMatchCheckCoroutine
import app.ui5.SnapshotFilterCoroutine
import app.ui5.StyleTransferData

/**
 * The names of the elements a snapshot can copy into the form, in the order of ui5's ChipSelectAction
 * (position → CopySnapshotElement field).
 */
private val copyElements = listOf(
    "Prompt", "LoRA models", "Aspect ratio", "Negative words", "Samples", "Style", "Model", "Strength",
    "Clip skip", "Init image", "Seed", "Denoising steps", "CFG scale"
)

/** The copy-menu position of each chip of a history row (ModelListItem: samples, style, model, LoRA, ratio, negative words). */
private val chipPositions = listOf(4, 5, 6, 1, 2, 3)

/**
 * The Snapshots tab: the saved snapshots (at most 15), newest first, revealed one at a time. Each card shows
 * the date and prompt, the history row of chips (long press copies that element), and the actions of
 * SnapshotActions: load into the form (0), delete (2) and load on start (3), plus a menu copying one element
 * (CopySnapshotElement through [onSnapshotCopyAction]). A snapshot whose model or LoRA models were removed is
 * deleted once the models are known (SnapshotFilterCoroutine).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SnapshotsPanelContent(
    generationSnapshots: Map<String, *>,
    activeSnapshotId: String?,
    models: Map<String, *>,
    loraModels: Map<String, *>,
    switchTab: (ImageSource) -> Unit,
    onSnapshotAction: (Any?, Any?) -> Unit,
    onSnapshotCopyAction: (Any?, Any?) -> Unit
) {
    // shown starts empty, so no card is drawn until LaunchAfterDelayCoroutine has been given the
    // new source.
    val source = remember { mutableStateOf<List<GenerationSnapshot>>(emptyList()) }
    val shown = remember { mutableStateOf<List<GenerationSnapshot>>(emptyList()) }
    val revealed = remember { mutableStateOf(false) }
    // One styles state is created here and passed to every card, so all chip rows share it.
    val styles = remember { mutableStateOf<Map<String, StyleTransferData>>(emptyMap()) }
    // A new map from the caller restarts this effect and rebuilds source. When the map iterates in
    // insertion order, reversing puts the newest first; for example, ids inserted as a, b, c
    // become c, b, a.
    LaunchedEffect(generationSnapshots) {
        source.value = (generationSnapshots.values as Collection<GenerationSnapshot>).reversed()
        LaunchAfterDelayCoroutine(shown, revealed, source)
    }
    Column(Modifier.fillMaxWidth().padding(5.dp).testTag("snapshots_panel")) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // The 15 is only shown as text here; the save button beside it does not check the
            // count.
            Text("SNAPSHOTS (${generationSnapshots.size}/15)", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // Action 1 saves the form's current settings as a new snapshot (SnapshotHandler).
            SnapshotButton("Save current settings") { onSnapshotAction(1, null) }
        }
        Spacer(Modifier.height(5.dp))
        // This checks the caller's map, not shown, so the message goes away as soon as a snapshot
        // exists, even before its card is revealed.
        if (generationSnapshots.isEmpty()) {
            Text(
                "No snapshots yet. Save one from the Generate tab to keep a prompt with its settings.",
                color = AppColors.muted, fontSize = 14.sp
            )
        }
        for (snapshot in shown.value) {
            // shown can lag behind the map after a delete, so each entry is checked against the
            // current map and a deleted snapshot's card is skipped at once.
            if (generationSnapshots.containsKey(snapshot.id)) {
                SnapshotCard(
                    snapshot, activeSnapshotId, models as Map<String, ModelData>,
                    loraModels as Map<String, LoraModelData?>, styles, switchTab, onSnapshotAction, onSnapshotCopyAction
                )
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

@Composable
private fun SnapshotCard(
    snapshot: GenerationSnapshot,
    activeSnapshotId: String?,
    models: Map<String, ModelData>,
    loraModels: Map<String, LoraModelData?>,
    styles: MutableState<Map<String, StyleTransferData>>,
    switchTab: (ImageSource) -> Unit,
    onSnapshotAction: (Any?, Any?) -> Unit,
    onSnapshotCopyAction: (Any?, Any?) -> Unit
) {
    // visible and loadOnStart reset when the card is given a different snapshot, while menuOpen
    // has no key and survives that. visible starts false, so the chip row stays hidden until
    // SnapshotFilterCoroutine, which is handed it, sets it.
    val visible = remember(snapshot) { mutableStateOf(false) }
    val loadOnStart = remember(snapshot) { mutableStateOf(false) }
    val menuOpen = remember { mutableStateOf(false) }
    // The filter runs once the models are known: until then every snapshot would look orphaned.
    LaunchedEffect(snapshot, models, loraModels) {
        // Because the keys include both model maps, a new model map reruns the check for this
        // card.
        if (models.isNotEmpty()) SnapshotFilterCoroutine(models, snapshot, loraModels, onSnapshotAction, visible, null).invokeSuspend(Unit)
    }
    LaunchedEffect(snapshot, activeSnapshotId) {
        // This reruns when the active id or the snapshot changes, so the LOADED ON START label
        // follows a toggle of action 3 without a reload of the panel.
        ModelMatchCheckCoroutine(activeSnapshotId, snapshot, loadOnStart, null).invokeSuspend(Unit)
    }
    // The dropdown and the chip row both go through copy, so the numbering in copyElements and
    // chipPositions must match ChipSelectAction's positions.
    val copy: (Int) -> Unit = { position -> ChipSelectAction(position, { code, id -> onSnapshotCopyAction(code, id) }, snapshot)() }
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(AppColors.cardBackground).padding(5.dp)
            .testTag("snapshot_${snapshot.id}")
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // Every colon in the stored date becomes a slash for display; for example, "a:b" is
            // shown as "a/b".
            Text(snapshot.date.replace(":", "/"), color = AppColors.muted, fontSize = 12.sp)
            if (loadOnStart.value) Text("LOADED ON START", color = AppColors.accent, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
        Text(snapshot.prompt ?: "", color = AppColors.content, fontSize = 14.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(5.dp))
        if (visible.value) {
            // Both sides of the stored size are divided by 40 for the chip preview; for example,
            // 512×768 gives 12.8×19.2. A missing size passes null.
            val ratio = snapshot.aspectRatio?.let { Pair((it.first as Number).toFloat() / 40f, (it.second as Number).toFloat() / 40f) }
            LazyRow(Modifier.fillMaxWidth().height(50.dp)) {
                // What ModelListItem returns is called with this LazyRow scope. The chip index it
                // reports maps through chipPositions, so chip 0 (samples) copies position 4 and
                // chip 3 (LoRA) copies position 1.
                item { ModelListItem(snapshot, ratio, { _, chip -> copy(chipPositions[chip]) }, styles, models, loraModels)(this) }
            }
            Spacer(Modifier.height(5.dp))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            SnapshotButton("Load") {
                // Action 0 is sent before the switch to the Generate tab.
                onSnapshotAction(0, snapshot.id)
                switchTab(PanelTab.Generate)
            }
            // The same action 3 both sets and clears load on start; only the label depends on
            // loadOnStart.
            SnapshotButton(if (loadOnStart.value) "Don't load on start" else "Load on start") { onSnapshotAction(3, snapshot.id) }
            // The menu shares a Column with the Copy button so that it opens anchored to that
            // button. Each item closes the menu before it copies.
            Column {
                SnapshotButton("Copy…") { menuOpen.value = true }
                DropdownMenu(menuOpen.value, { menuOpen.value = false }) {
                    copyElements.forEachIndexed { position, name ->
                        DropdownMenuItem(text = { Text(name) }, onClick = { menuOpen.value = false; copy(position) })
                    }
                }
            }
            // Action 2 is sent without a confirmation. The card disappears once the caller's map
            // no longer holds the id.
            SnapshotButton("Delete") { onSnapshotAction(2, snapshot.id) }
        }
    }
}

@Composable
private fun SnapshotButton(text: String, onClick: () -> Unit) {
    // The clip comes before the background and clickable, so the fill and ripple follow the pill
    // shape. The padding comes after clickable, so the whole padded area takes the tap.
    Text(
        text,
        modifier = Modifier.clip(RoundedCornerShape(90.dp)).background(AppColors.buttonBackground)
            .clickable { onClick() }.padding(horizontal = 8.dp, vertical = 4.dp),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
