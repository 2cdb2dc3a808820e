/*
 * Collects unrelated helpers in the companion of an abstract class that has a private constructor,
 * so no instance can exist. The helpers are two Compose rows that draw an icon beside text, a
 * blocking bridge that runs a coroutine to completion on the calling thread, code that fills in an
 * EditorInfo's surrounding text, a hit test of a point against a node's layout bounds, a lazily
 * created shared cache, cleanup of ads SDK storage, and a JSON array to string list converter. The
 * helpers share no state, so each can be called on its own. Suppressing the invisible-member
 * checks lets the code reach internal coroutine and Compose APIs such as BlockingCoroutine and
 * requireLayoutNode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import android.content.Context
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.internal.ads.zzbcm
import com.google.android.gms.internal.ads.zzbcv
import com.google.android.gms.internal.ads.zzfuu
import com.google.android.gms.internal.ads.zzfuv
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlinx.coroutines.BlockingCoroutine
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.unboxState
import o0.d3_2
import o0.k3_2
import o0.v2_2
import org.json.JSONArray
import org.json.JSONException

@Suppress("unused")
abstract class ListHelpers private constructor() {
    companion object {

        /**
         * Composable: shows an info icon followed by a message on a
         * rounded-corner background.
         */
        @Composable
        fun InfoMessage(info: String, backgroundColor: Color = AppColors.infoBackground) {
            // Modifier order matters here: clipping before background makes the colour follow the
            // 5 dp rounded corners, and padding after background keeps the icon and text inside
            // the coloured area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(5.dp))
                    .background(backgroundColor)
                    .padding(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The icon has a fixed size of 20 dp and is tinted with the default icon colour,
                // so the colours of its source image are replaced.
                Image(
                    kotlin.jvm.internal.j_2.l0(),
                    "info text",
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(AppColors.defaultIcon)
                )

                Spacer(modifier = Modifier.width(5.dp))

                Text(
                    info,
                    color = AppColors.infoText,
                    fontSize = 12.sp,
                    fontWeight = l2.n_2.e)
            }
        }

        /**
         * Returns the block's result only after the coroutine has finished, blocking the calling
         * thread meanwhile. It starts a BlockingCoroutine, then takes turns draining an event loop
         * and parking the thread until the coroutine's state is no longer Incomplete.
         */
        fun runBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Any? {
            val thread: Thread = Thread.currentThread()
            val context_key: CoroutineContext.Key<ContinuationInterceptor> = ContinuationInterceptor

            // Whether the context already carries a ContinuationInterceptor decides if an event
            // loop for this thread must be supplied.
            val context_element: CoroutineContext.Element? = context[context_key]

            val head_context: CoroutineContext
            val event: EventLoop?
            if (context_element == null) {
                // No dispatcher given: run on this thread's event loop
                event = ThreadLocalEventLoop.eventLoop
                // Adding the event loop to the context makes it the dispatcher, so the coroutine's
                // continuations are queued on the loop that this thread drains below.
                head_context = GlobalScope.newCoroutineContext(context + event)
            } else {
                // With a dispatcher supplied by the caller, the coroutine runs there; this only
                // picks up a loop that already exists on this thread and creates none, so event
                // may be null.
                event = ThreadLocalEventLoop.currentOrNull()
                head_context = GlobalScope.newCoroutineContext(context)
            }
            // The coroutine keeps the calling thread so that finishing can wake it from the park
            // below.
            val coroutine = BlockingCoroutine<Any?>(head_context, thread, event)
            // With the event loop as dispatcher, starting only queues the block; nothing runs
            // until processNextEvent is called.
            coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
            val loop: EventLoop? = coroutine.eventLoop
            // The loop's use count stays raised while this call drains it; the finally block
            // lowers it again even when an interrupt or failure ends the loop.
            loop?.incrementUseCount(false)
            try {
                while (true) {
                    // Long.MAX_VALUE means that without a loop the thread parks with no deadline
                    // until the coroutine wakes it.
                    var wait_time: Long = 9223372036854775807L
                    // Thread.interrupted clears the flag; the coroutine is cancelled with the same
                    // exception that is then thrown to the caller.
                    if (Thread.interrupted()) {
                        throw InterruptedException().also {
                            coroutine.cancelCoroutine(it)
                        }
                    }
                    if (loop != null) {
                        // Runs one queued task and returns the delay until the next one is due; a
                        // result of 0, meaning more work is ready, makes the park below return at
                        // once.
                        wait_time = loop.processNextEvent()
                    }
                    // State is checked after the events have run, so a coroutine that has just
                    // finished exits without parking.
                    if (coroutine.state !is Incomplete) break
                    // A spurious or early wake-up only leads back to the loop, which checks the
                    // state again.
                    LockSupport.parkNanos(coroutine, wait_time)
                }
            } finally {
                loop?.decrementUseCount(false)
            }

            // A failed coroutine rethrows its cause instead of returning
            val state: Any? = coroutine.state.unboxState()
            if (state is CompletedExceptionally) {
                throw state.cause
            }
            return state
        }

        /**
         * Reads the float value held by the given float state.
         */
        fun readFloat(invariantStateHolder: o0.e1_2): Float =
            (invariantStateHolder as v2_2).e()

        /**
         * The labelColor flag chooses both the icon and, by default, its tint (checkedIcon or
         * defaultIcon), because a default value may refer to an earlier parameter. charCount sets
         * the font size in sp, so 13 gives 13 sp text. modifier has no default and follows the
         * defaulted parameters, so callers must pass it by name unless they give every argument
         * before it.
         */
        @Composable
        fun LabelText(
            text: String,
            labelColor: Boolean,
            red: Color = if (labelColor) AppColors.checkedIcon else AppColors.defaultIcon,
            blue: Color = AppColors.labelText,
            charCount: Int = 13,
            modifier: Modifier
        ) {
            Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {

                Icon(
                    if (labelColor) rc.c0_2.G0() else kotlin.jvm.internal.j_2.l0(),
                    "",
                    modifier = Modifier.size(20.dp),
                    tint = red
                )
                Spacer(modifier = Modifier.width(3.dp))
                Text(text, color = blue, fontSize = charCount.sp)
            }
        }

        /**
         * Arguments are checked in the order listener, looper, type; if several are null, only the
         * first one's NullPointerException message is seen.
         */
        fun createListenerHolder(looper: Looper?, obj: Any?, newDebugValue: String?): ListenerHolder<Any> {
            if (obj == null) {
                throw NullPointerException("Listener must not be null")
            }
            if (looper == null) {
                throw NullPointerException("Looper must not be null")
            }
            if (newDebugValue == null) {
                throw NullPointerException("Listener type must not be null")
            }
            return ListenerHolder(looper, obj, newDebugValue)
        }

        /**
         * Returns true when position, in root coordinates, lies inside the node's layout box,
         * edges included, and false when the node or its coordinator is detached. For example, a
         * 100×40 layout at root (10, 20) accepts x from 10 to 110 and y from 20 to 60, so (110,
         * 60) is inside and (111, 30) is not.
         */
        fun isOffsetInsideText(node: d1.d_2, position: Offset): Boolean {
            // The cast throws ClassCastException if node is not a Modifier.Node.
            val node_holder: Modifier.Node = node as Modifier.Node
            if (node_holder.node.isAttached) {
                // The bounds come from the layout node's inner coordinator, not from a coordinator
                // of this modifier.
                val block = node.requireLayoutNode().nodes.innerCoordinator
                if (block.isAttached) {
                    val size = block.size
                    val height200 = size.height
                    val origin: Offset = Offset.Zero
                    // Only the local origin is mapped to the root; the box is that corner plus the
                    // unscaled width and height.
                    val topLeft200: Offset = block.localToRoot(origin)
                    val topLeft200_x = topLeft200.x
                    val topLeft200_y = topLeft200.y
                    val bottom_right200_y = height200 + topLeft200_y
                    val x = position.x
                    if (topLeft200_x <= x && x <= size.width + topLeft200_x) {
                        val y = position.y
                        if (topLeft200_y <= y && y <= bottom_right200_y) return true
                    }
                }
            }
            return false
        }

        /**
         * Returns the object kept in the d3_2.b holder. On first use it creates one from an empty
         * array and stores it, so later calls through the same holder get the same instance.
         */
        fun getSharedCache(): q0.e_2 {
            val threadCacheModelsHolder: k3_2 = d3_2.b
            var sharedCache: q0.e_2? = threadCacheModelsHolder.a() as q0.e_2?
            if (sharedCache == null) {
                sharedCache = q0.e_2(arrayOfNulls<o0.k0>(0))
                threadCacheModelsHolder.b(sharedCache)
            }
            return sharedCache
        }

        /**
         * Stores the surrounding text in [info]; below API 30 long texts are
         * trimmed to at most 2048 chars around the selection, and password
         * fields get no text.
         */
        fun setSurroundingText(info: EditorInfo, sequence: CharSequence): Unit {
            val sdk_version: Int = Build.VERSION.SDK_INT
            // From API 30 on, the work goes to m3.a_2.a and nothing below runs.
            if (sdk_version >= 30) {
                m3.a_2.a(info, sequence)
                return
            }
            if (sdk_version >= 30) {
                m3.a_2.a(info, sequence)
                return
            }
            val initialSelStart = info.initialSelStart
            val initialSelEnd = info.initialSelEnd
            // result and selEnd hold the selection ordered from low to high, because
            // initialSelStart can exceed initialSelEnd when a selection runs backwards.
            val result = if (initialSelStart > initialSelEnd) initialSelEnd + 0 else initialSelStart + 0
            val selEnd = if (initialSelStart > initialSelEnd) initialSelStart - 0 else initialSelEnd + 0
            val length = sequence.length
            // A negative start, such as the -1 of an unset selection, or an end past the text
            // leaves no usable selection, so null text with a 0,0 selection is stored.
            if (result < 0 || selEnd > length) {
                setSurroundingTextCompat(info, null, 0, 0)
            } else {
                // inputType is masked with 4095 before being compared with the three listed
                // values; a match stores null text.
                val flag = info.inputType and 4095
                if (flag != 129 && flag != 225 && flag != 18) {
                    // Text of up to 2048 chars is passed whole with the original selection.
                    if (length > 2048) {
                        val selLength = selEnd - result
                        // A selection longer than 1024 chars is left out, and only the context on
                        // either side of it is kept.
                        val keptSelLength = if (selLength > 1024) 0 else selLength
                        val textAfterSel = sequence.length - selEnd
                        val i = 2048 - keptSelLength
                        // The text before the selection gets at most 80% of the budget i, the text
                        // after gets the rest, and any budget the after-part leaves unused goes
                        // back to the before-part. With 5000 chars and a selection from 3000 to
                        // 3010, i is 2038, after is min(1990, 408) = 408, before is 1630 and start
                        // is 1370, 2048 chars in all.
                        var afterLength = min(textAfterSel, i - minOf(result, (i * 0.8).toInt()))
                        var beforeLength = min(result, i - afterLength)
                        var start = result - beforeLength
                        // If the cut starts on the low half of a surrogate pair, that char is
                        // skipped so no half character is sent.
                        if (Character.isLowSurrogate(sequence[start])) {
                            start++
                            beforeLength--
                        }
                        // Likewise, a high surrogate at the end whose low half would fall outside
                        // the kept text is dropped.
                        if (Character.isHighSurrogate(sequence[(selEnd + afterLength) - 1])) {
                            afterLength--
                        }
                        val totalLength = beforeLength + keptSelLength + afterLength
                        // When the selection was left out, the parts before and after it are
                        // joined, and the reported selection shrinks to a cursor at beforeLength.
                        val subSequence = if (keptSelLength != selLength) {
                            TextUtils.concat(
                                sequence.subSequence(start, start + beforeLength),
                                sequence.subSequence(selEnd, afterLength + selEnd)
                            )
                        } else {
                            // Otherwise one continuous slice from start holds the text before, the
                            // selection and the text after.
                            sequence.subSequence(start, totalLength + start)
                        }
                        // Offsets are relative to the slice, so the selection starts after the
                        // before-part; in the example above that is 1630 to 1640.
                        setSurroundingTextCompat(
                            info,
                            subSequence,
                            0 + beforeLength,
                            0 + beforeLength + keptSelLength
                        )
                    } else {
                        setSurroundingTextCompat(info, sequence, result, selEnd)
                    }
                } else {
                    setSurroundingTextCompat(info, null, 0, 0)
                }
            }
        }

        /**
         * Deletes OfflineUpload.db only when the zzfX flag reads true and a context exists. The
         * store cleanup below runs whatever that flag says, with the zzda and zzdb flags each
         * controlling one call on the secondary store.
         */
        fun clearStorage(context: Context?) {
            val disableWebSecurity3: zzbcm = zzbcv.zzfX
            if (e7.t_2.d.c.zza(disableWebSecurity3) as Boolean && context != null) {
                context.deleteDatabase("OfflineUpload.db")
            }
            try {
                val primaryStore = zzfuu.zzj(context)
                val secondaryStore = zzfuv.zzi(context)
                // The store calls run in order, and the first IOException skips the rest.
                primaryStore.zzk()
                primaryStore.zzl()
                secondaryStore.zzj()
                val disableWebSecurity2: zzbcm = zzbcv.zzda
                if (e7.t_2.d.c.zza(disableWebSecurity2) as Boolean) {
                    secondaryStore.zzk()
                }
                val disableWebSecurity1: zzbcm = zzbcv.zzdb
                if (e7.t_2.d.c.zza(disableWebSecurity1) as Boolean) {
                    secondaryStore.zzl()
                }
                return
            } catch (e: IOException) {
                d7.m_2.B.g.zzw(e, "clearStorageOnIdlessMode")
                return
            }
        }

        /**
         * Appends each element as a string to result_array, or to a new list if that is null, and
         * returns that list, so a list passed in grows in place. A null json_array returns the
         * given list unchanged, or an empty one.
         */
        @Throws(JSONException::class)
        fun toStringList(
            json_array: JSONArray?,
            result_array: ArrayList<String>? ): List<String> {
            val result = result_array?: ArrayList()

            json_array?.apply{
                for (i in 0 until this.length())
                    // A JSONException thrown partway through leaves the strings already added in
                    // the list.
                    result.add(this.getString(i))
            }
            return result

        }
    }



}
