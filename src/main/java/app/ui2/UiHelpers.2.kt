/*
 * Collects standalone helpers that share no state: a focus rectangle translated into an anchor
 * view's coordinates, settings read from and written back to a comma-separated file, a flow shared
 * into a read-only state flow, ancestor search, direction-keeping progression steps, JSON building
 * and reading, and a model-selection composable. Only the settings function touches storage, and
 * it rewrites the whole file on every call.
 */
package app.ui2

import android.content.Context
import android.graphics.Rect
import android.util.JsonReader
import android.util.JsonToken
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import channels.BufferOverflow
import channels.Channel
import constants.Constants
import coroutinecontext.CoroutineContext
import coroutinecontext.EmptyCoroutineContext
import flow.Flow
import flow.MutableStateFlow
import flow.ReadonlyStateFlow
import flow.SharingBlock
import flow.SharingStarted
import flow.UpstreamFlow
import focus.FocusOwner
import fusion.ChannelFlow
import java.io.FileOutputStream
import job.AbstractCoroutine
import job.LazyStandaloneCoroutine
import job.StandaloneCoroutine
import launching.newCoroutineContext
import layout.requireLayoutNode
import app.generation.Settings2
import modifier.ModifierNode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ranges.IntProgression
import ranges.SteppedProgression
import scope.CoroutineScope
import sharing.SharingConfig
import tree.TreeNode

public fun FocusOwner.getFocusRectRelativeTo(view: View, anchorView: View): Rect? {
    val viewPosition = IntArray(2)
    // Both views report screen positions, so the result is the focus rectangle shifted by the
    // view's origin and back by the anchor's origin; e.g. view at x=100, anchor at x=40, focus
    // left 10.6 gives left 100+10-40 = 70, since toInt truncates.
    view.getLocationOnScreen(viewPosition)

    val anchorViewPosition = IntArray(2)
    anchorView.getLocationOnScreen(anchorViewPosition)

    val focusedNode = androidx.compose.ui.focus.a_2.g((this as androidx.compose.ui.focus.b_2).f)
    val focusRect = if (focusedNode != null) androidx.compose.ui.focus.a_2.j(focusedNode) else null
    if (focusRect != null) {
        return Rect(
            viewPosition[0] + focusRect.left.toInt() - anchorViewPosition[0],
            viewPosition[1] + focusRect.top.toInt() - anchorViewPosition[1],
            viewPosition[0] + focusRect.right.toInt() - anchorViewPosition[0],
            viewPosition[1] + focusRect.bottom.toInt() - anchorViewPosition[1]
        )
    }

    return null
}

/**
 * Each call reads nine flags, overwrites the one at index key with value, writes all nine back and
 * returns them as Settings2; any exception yields a default Settings2 instead.
 */
fun loadOrCreateSettings(context: Context, key: Int, value: Boolean): Settings2 {
    try {
        val settingsFile = app.generation.AppUtils.getSettingsFile(context)
        if (settingsFile.exists()) {
            val hashMapOf = loadCachedFlags(context)
            val (a, b, c, d, e, f, g, h, i) = hashMapOf
            // The flags become indices 0 to 8; e.g. key=3, value=true sets faceCorrectionsEnabled
            // before the write. A key outside 0 to 8 adds an entry that is neither written nor
            // read.
            return linkedMapOf(0 to a, 1 to b, 2 to c, 3 to d, 4 to e, 5 to f, 6 to g, 7 to h, 8 to i)
                .apply { put(key, value) }
                .run {
                    val stream = FileOutputStream(app.generation.AppUtils.getSettingsFile(context))
                    // The file format is the nine values joined by commas, in index order,
                    // matching the positions used when building Settings2 below.
                    stream.write("${this[0]},${this[1]},${this[2]},${this[3]},${this[4]},${this[5]},${this[6]},${this[7]},${this[8]}".toByteArray())
                    stream.close()
                    Settings2(
                        compressUploads = this[0] as Boolean,
                        hasOpenedGallery = this[1] as Boolean,
                        openedAbout = this[2] as Boolean,
                        faceCorrectionsEnabled = this[3] as Boolean,
                        upscalersEnabled = this[4] as Boolean,
                        nsfwAllowed = this[5] as Boolean,
                        promptMatcherEnabled = (this[6] as? Boolean) ?: false,
                        checkForUpdatesInServer = (this[7] as? Boolean) ?: false,
                        upscaleOnDevice = (this[8] as? Boolean) ?: true
                    )
                }
        } else {
            // After the files are created, the recursive call takes the exists branch and performs
            // the same read, override and write.
            app.generation.AppUtils.ensureFilesExist(context)
            return loadOrCreateSettings(context, key, value)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return Settings2()
}

fun Flow.stateIn(scope: CoroutineScope, started: SharingStarted, initialValue: Float?): ReadonlyStateFlow {
    var bufferCapacity = Channel.Factory.DEFAULT_CAPACITY.coerceAtLeast(1) - 1
    val defaultOverflow = BufferOverflow.SUSPEND
    val channelFlow = this as? ChannelFlow
    // When the receiver is a channel flow with a fusable upstream, sharing runs on that upstream
    // and the channel's capacity, overflow and context move into the sharing config instead.
    val fusedUpstream = channelFlow?.dropChannelOperators()
    val config = if (channelFlow != null && fusedUpstream != null) {
        val overflow = channelFlow.onBufferOverflow
        val capacity = channelFlow.capacity
        // Capacities -3, -2 and 0 keep the default buffer unless the overflow differs or the capacity is 0
        if (capacity != -3 && capacity != -2 && capacity != 0) {
            // E.g. a channel capacity of 5 keeps 5; capacity 0, or -3 or -2 paired with a
            // non-suspending overflow, gives 0; -3 or -2 with SUSPEND keeps the default.
            bufferCapacity = capacity
        } else if (overflow != defaultOverflow || capacity == 0) {
            bufferCapacity = 0
        }
        SharingConfig(bufferCapacity, channelFlow.context, overflow, fusedUpstream)
    } else {
        SharingConfig(bufferCapacity, EmptyCoroutineContext, defaultOverflow, this)
    }
    // The state starts at initialValue and is handed to the sharing block, and callers only
    // receive it through the read-only wrapper returned below.
    val state = MutableStateFlow(initialValue)
    val sharingContext = config.context as CoroutineContext
    val upstream = config.upstream as UpstreamFlow
    // The start mode is chosen only from whether started equals the eager constant, and it is
    // passed straight to coroutine.start.
    val start = if (started == Constants.SHARING_EAGERLY) 1 else 4
    val block = SharingBlock(started, upstream, state, initialValue, null)
    val coroutineContext = newCoroutineContext(scope, sharingContext)
    // Start mode 2 selects the lazily started coroutine
    val coroutine: AbstractCoroutine = if (start == 2) {
        LazyStandaloneCoroutine(coroutineContext, block)
    } else {
        StandaloneCoroutine(coroutineContext, true)
    }
    coroutine.start(start, coroutine, block)
    return ReadonlyStateFlow(state)
}

fun ModifierNode.fetchInteropView(): View {
    val holder = requireLayoutNode(node).interopViewHolder
    val interopView = holder?.interopView
    // Throws IllegalStateException with this message when the layout node has no holder or the
    // holder has no view.
    return checkNotNull(interopView) { "Could not fetch interop view" }
}

fun TreeNode.findAncestor(predicate: (TreeNode) -> Boolean): TreeNode? {
    // The search begins at the parent, so the receiver itself is never tested; null means the root
    // was passed without a match.
    var node = parent
    while (node != null) {
        if (predicate(node)) {
            return node
        }
        node = node.parent
    }
    return null
}

infix fun IntProgression.step(step: Int): SteppedProgression {
    require(step > 0) { "Step must be positive, was: $step." }
    // The sign follows the receiver's direction, so for a descending range such as 10 down to 1,
    // step 3 yields a step of -3 with the same first and last.
    return SteppedProgression(first, last, if (this.step > 0) step else -step)
}

fun getOrCreateJsonObject(jsonObject: JSONObject, key: String): JSONObject =
    try {
        jsonObject.getJSONObject(key)
    } catch (e: JSONException) {
        // getJSONObject throws both when the key is absent and when its value is not an object, so
        // in either case a new empty object is stored under the key and returned, and later edits
        // to it show up in the parent.
        JSONObject().also { jsonObject.put(key, it) }
    }

fun JsonReader.readJsonArray(): JSONArray {
    val jsonArray = JSONArray()
    // The reader must sit on an array start; nested arrays recurse, and nested objects go to
    // readJsonObject.
    beginArray()
    while (hasNext()) {
        val token = peek()
        when (token) {
            JsonToken.BEGIN_ARRAY -> jsonArray.put(readJsonArray())
            JsonToken.BEGIN_OBJECT -> jsonArray.put(readJsonObject())
            JsonToken.BOOLEAN -> jsonArray.put(nextBoolean())
            // Every number is read as a double, so 3 becomes 3.0; a JSON null reaches the else
            // branch and throws.
            JsonToken.NUMBER -> jsonArray.put(nextDouble())
            JsonToken.STRING -> jsonArray.put(nextString())
            else -> error("unexpected json token: $token")
        }
    }
    endArray()
    return jsonArray
}

@Composable
fun ModelSelectionContent(
    addedModels: Map<String, Float>,
    allModels: Map<String, String>,
    sdSpecificModels: Map<String, String>,
    enabled: Boolean,
    onStrengthChanged: (String, Float) -> Unit,
    onRemove: (String) -> Unit,
    onClose: () -> Unit,
    onCustomModelAction: (String, Boolean) -> Unit,
) {
    val showLabel = remember { mutableStateOf(false) }
    val sectionLabel = remember { mutableStateOf<Any>(emptyList<Any?>()) }
    val scrollState = rememberScrollState(0)
    var sectionChanged = remember { mutableStateOf(false) }
    // Whenever either model map changes, the label state resets to the keys of sdSpecificModels
    // and the changed flag clears; allModels serves only as an effect key.
    LaunchedEffect(allModels, sdSpecificModels) {
        sectionLabel.value = sdSpecificModels.keys.toList()
        sectionChanged.value = false
    }
    // While the label is shown, a back press hides it instead of passing the back event on.
    BackHandler(enabled = showLabel.value) {
        showLabel.value = false
    }
    ShowDismissibleLabel(
        labelText = "",
        compact = false,
        dismissible = true,
        showLabel = showLabel.value,
        onDismiss = {
            onClose()
        }
    ) {
        // The state holders themselves are passed rather than their values, so the dialog can
        // change the shown flag, the label list and the changed flag that this composable reads.
        ShowDismissableDialogBox(
            showLabel,
            sdSpecificModels,
            addedModels,
            scrollState,
            onCustomModelAction,
            enabled,
            onStrengthChanged,
            onRemove,
            sectionChanged,
            sectionLabel
        )
    }
}
