package app.ui2

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.view.inputmethod.EditorInfo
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

/**
 * Returns the focused node's bounds relative to anchorView's top-left corner, or null when nothing
 * is focused. Example: view at screen x=100, focus left=20 and anchor at x=30 gives left=90. Float
 * bounds are truncated by toInt.
 */
public fun FocusOwner.getFocusRectRelativeTo(view: View, anchorView: View): Rect? {
    val viewPosition = IntArray(2)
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


fun Flow.stateIn(scope: CoroutineScope, started: SharingStarted, initialValue: Float?): ReadonlyStateFlow {
    // Removes the one slot for the value the state keeps, so the result is never below 0.
    var bufferCapacity = Channel.Factory.DEFAULT_CAPACITY.coerceAtLeast(1) - 1
    val defaultOverflow = BufferOverflow.SUSPEND
    val channelFlow = this as? ChannelFlow
    // Fusion applies only to a ChannelFlow whose channel operators can be dropped. Otherwise the
    // flow is shared unchanged with an empty context.
    val fusedUpstream = channelFlow?.dropChannelOperators()
    val config = if (channelFlow != null && fusedUpstream != null) {
        val overflow = channelFlow.onBufferOverflow
        val capacity = channelFlow.capacity
        // Capacities -3, -2 and 0 keep the default buffer unless the overflow differs or the capacity is 0
        if (capacity != -3 && capacity != -2 && capacity != 0) {
            bufferCapacity = capacity
        } else if (overflow != defaultOverflow || capacity == 0) {
            bufferCapacity = 0
        }
        SharingConfig(bufferCapacity, channelFlow.context, overflow, fusedUpstream)
    } else {
        SharingConfig(bufferCapacity, EmptyCoroutineContext, defaultOverflow, this)
    }
    val state = MutableStateFlow(initialValue)
    val sharingContext = config.context as CoroutineContext
    val upstream = config.upstream as UpstreamFlow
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

/**
 * Throws IllegalStateException when the layout node holds no interop view.
 */
fun ModifierNode.fetchInteropView(): View {
    val holder = requireLayoutNode(node).interopViewHolder
    val interopView = holder?.interopView
    return checkNotNull(interopView) { "Could not fetch interop view" }
}

/**
 * The search starts at the parent, so the receiver itself is never tested. The nearest match wins.
 */
fun TreeNode.findAncestor(predicate: (TreeNode) -> Boolean): TreeNode? {
    var node = parent
    while (node != null) {
        if (predicate(node)) {
            return node
        }
        node = node.parent
    }
    return null
}

/**
 * The sign follows the receiver's direction. Example: (10 downTo 1) step 3 keeps first 10 and last
 * 1, with step -3.
 */
infix fun IntProgression.step(step: Int): SteppedProgression {
    require(step > 0) { "Step must be positive, was: $step." }
    return SteppedProgression(first, last, if (this.step > 0) step else -step)
}



/**
 * True unless h() reports the o_2.i flag.
 */
fun isNotDisabled(node: e2.m_2) = !node.h().b(e2.o_2.i)

fun createLambdaProvider(action: () -> Any?): o0.i0_2 {
    return o0.i0_2(null, action)
}

// Each argument slot may be pushed once; the mask records which slots are already filled.
fun pushIntArgument(frame: p0.l0_2, bitIndex: Int, value: Int) {
    // Kotlin masks Int shift counts to five bits, so bitIndex must be 0..31; 32 would reuse bit 0.
    val mask = 1 shl bitIndex
    val bitLabel = frame.x
    if (bitLabel.and(mask) == 0) {
        frame.x = bitLabel or mask
    } else {
        rc.c0_2.p1("Already pushed argument ${frame.G0().b(bitIndex)}")
    }
    val high = frame.G0().a
    // Slot index is u minus high plus bitIndex; with u = 10, high = 3 and bitIndex = 1 the value
    // goes to t[8].
    frame.t[frame.u - high + bitIndex] = value
}

fun attachObserver(owner: d1.d_2, node: d1.b_2) {
    // The cast throws ClassCastException for any owner that is not an e_2.
    val host = owner as d1.e_2
    host.I0(node)
    host.K0(node)
}

fun createScopeWithOwner(owner: o0.c3_2, action: () -> Any?): o0.i0_2 {
    return o0.i0_2(owner, action)
}

fun pushObjectArgument(frame: p0.l0_2, bitIndex: Int, value: Any?) {
    // Same bit rule as pushIntArgument, kept in y instead of x.
    val mask = 1 shl bitIndex
    val bitLabel = frame.y
    if (bitLabel.and(mask) == 0) {
        frame.y = bitLabel or mask
    } else {
        rc.c0_2.p1("Already pushed argument ${frame.G0().c(bitIndex)}")
    }
    val high = frame.G0().b
    // Same offset rule as the int case, using w, the b count and the v array.
    frame.v[frame.w - high + bitIndex] = value
}

fun createChainedProvider(source: uc.e_2): uc.e_2 {
    // Returns the source as is when it is already an m0_2, or a d_2 built from these same two
    // values, so repeated calls do not nest wrappers.
    if (source is uc.m0_2) {
        return source
    }
    val first = k4.i0_2.F
    val second = sb.e0_2.C
    return if (source is uc.d_2 && source.b === first && source.c === second) {
        source
    } else {
        uc.d_2(source)
    }
}

fun createNamedWrapper(name: String, marker: zc.a_2): cd.p_2 {
    return cd.p_2(name, cd.q_2(marker))
}

// Reserves an int slot, writes the parcelable, then back-fills the slot with the written byte length.
fun writeParcelableWithLength(
    parcel: Parcel,
    parcelable: Parcelable,
    flags: Int,
) {
    val start = parcel.dataPosition()
    // The 1 is only a placeholder; it is overwritten below once the content length is known.
    parcel.writeInt(1)
    val contentStart = parcel.dataPosition()
    parcelable.writeToParcel(parcel, flags)
    val end = parcel.dataPosition()
    // The stored length covers only what writeToParcel wrote, not the int slot itself; if the
    // parcelable writes 12 bytes, the slot holds 12.
    parcel.setDataPosition(start)
    parcel.writeInt(end - contentStart)
    // Restores the position after the content so later writes append instead of overwriting it.
    parcel.setDataPosition(end)
}

/**
 * Extras are created only when absent, so existing entries are kept. A null sequence stores null
 * under the text key. The keys match EditorInfoCompat's, so readers using it find these values.
 */
fun writeEditorSurroundingText(info: EditorInfo, sequence: CharSequence?, selectionHead: Int, selectionEnd: Int) {
    if (info.extras == null) {
        info.extras = Bundle()
    }
    val builder = sequence?.let { SpannableStringBuilder(it) }
    info.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", builder)
    info.extras
        .putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead)
    info.extras
        .putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
}
