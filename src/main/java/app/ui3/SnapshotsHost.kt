package app.ui3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Observer
import app.generation.GenerationSnapshot
import app.ui4.SnapshotActions
import app.ui5.LoraModelData
import app.ui5.ModelData
import com.calbetix.artgpt.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The generation form's states that a snapshot keeps and fills back. */
class SnapshotForm(
    val prompt: MutableState<String>,
    val initImage: MutableState<Bitmap?>,
    val model: MutableState<ModelData>,
    val size: MutableState<Pair<Int, Int>>,
    val loras: MutableState<Map<String, Number>>,
    val negativeWords: MutableState<List<String>>,
    val seed: MutableState<Long?>,
    val cfgScale: MutableFloatState,
    val steps: MutableIntState,
    val clipSkip: MutableIntState,
    val strength: MutableFloatState,
    val samples: MutableIntState,
    val style: MutableState<String?>,
    val highQuality: MutableState<Boolean> = mutableStateOf(true)
)

/**
 * The snapshots of the home screen: the repository's list and "load on start" id as states, the actions of
 * the Snapshots tab (SnapshotActions: 0 load into the form, 1 save now, 2 delete, 3 load on start), the
 * copy of one element (CopySnapshotElement), and [save] for the "snapshot per request" setting.
 */
class SnapshotsHost(
    val snapshots: MutableState<Map<String, GenerationSnapshot>>,
    val startupId: MutableState<String?>,
    val onAction: (Any?, Any?) -> Unit,
    val onCopy: (Any?, Any?) -> Unit,
    val save: () -> Unit
)

/** Fills the form from a snapshot; models and LoRAs that are no longer installed are left out. */
@Suppress("UNCHECKED_CAST")
fun loadIntoForm(snapshot: GenerationSnapshot, form: SnapshotForm, models: Map<String, ModelData>, loraCatalog: Map<String, LoraModelData>) {
    form.prompt.value = snapshot.prompt ?: ""
    models[snapshot.model]?.let { form.model.value = it }
    form.loras.value = (snapshot.loraModels as Map<String, Number>).filterKeys { loraCatalog.containsKey(it) }
    snapshot.aspectRatio?.let { form.size.value = it as Pair<Int, Int> }
    form.negativeWords.value = snapshot.negativeWords as List<String>
    form.seed.value = if (TextUtils.isDigitsOnly(snapshot.seed) && snapshot.seed.isNotEmpty()) snapshot.seed.toLong() else null
    form.cfgScale.floatValue = snapshot.cfgScale
    form.steps.intValue = snapshot.denoisingSteps
    form.clipSkip.intValue = snapshot.clipSkip
    form.strength.floatValue = snapshot.strength
    form.samples.intValue = snapshot.samples
    form.initImage.value = snapshot.initImage?.let { BitmapFactory.decodeFile(it) }
    form.style.value = snapshot.style
    form.highQuality.value = snapshot.highQuality
}

@Suppress("UNCHECKED_CAST")
@Composable
fun rememberSnapshots(
    activity: MainActivity,
    form: SnapshotForm,
    models: MutableState<Map<String, ModelData>>,
    loraCatalog: MutableState<Map<String, LoraModelData>>
): SnapshotsHost {
    val repository = activity.permissionHelper
    val snapshots = remember { mutableStateOf(repository.snapshots.value as Map<String, GenerationSnapshot>) }
    val startupId = remember { mutableStateOf(repository.lastPrompt.value as String?) }
    DisposableEffect(repository) {
        val onSnapshots = Observer<Any?> { snapshots.value = it as Map<String, GenerationSnapshot> }
        val onStartup = Observer<Any?> { startupId.value = it as String? }
        repository.snapshots.observeForever(onSnapshots)
        repository.lastPrompt.observeForever(onStartup)
        onDispose {
            repository.snapshots.removeObserver(onSnapshots)
            repository.lastPrompt.removeObserver(onStartup)
        }
    }
    val host = remember(form) {
        val save: () -> Unit = {
            // The prompt as it is now: a request may clear the field before the save below runs.
            val prompt = mutableStateOf(form.prompt.value)
            // On the main thread: SaveSnapshot refreshes the repository's LiveData when it is done.
            CoroutineScope(Dispatchers.Main).launch {
                SaveSnapshot(
                    repository, activity, {}, prompt, form.initImage, form.model, form.size, form.loras,
                    form.negativeWords, form.highQuality, form.seed, form.cfgScale, form.steps, form.clipSkip,
                    form.strength, form.samples, form.style, null
                ).invokeSuspend(Unit)
            }
        }
        val onLoad: (Any?) -> Any? = { loadIntoForm(it as GenerationSnapshot, form, models.value, loraCatalog.value) }
        val handler: SnapshotHandler = { save() }
        val copy = CopySnapshotElement(
            activity, snapshots, models, form.model, form.loras, loraCatalog, form.size, form.seed, form.samples,
            form.negativeWords, form.strength, form.cfgScale, form.steps, form.prompt, form.initImage, form.style,
            form.clipSkip
        )
        SnapshotsHost(
            snapshots, startupId,
            SnapshotActions(onLoad, activity, handler, repository, snapshots, startupId).let { a -> { i, id -> a(i, id) } },
            { field, id -> copy((field as Number).toInt(), id as String) },
            save
        )
    }
    // Load on start: the snapshot chosen for it fills the form once, when the home screen opens.
    val loading = remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        LaunchJob({ snapshot: Any? -> loadIntoForm(snapshot as GenerationSnapshot, form, models.value, loraCatalog.value) },
            snapshots, startupId, loading, null).invokeSuspend(Unit)
    }
    return host
}
