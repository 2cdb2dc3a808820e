/*
 * Utility functions for copying collections into arrays, walking nested JSON objects, streaming
 * values to an Android JsonWriter and searching sorted int arrays, together with Compose helpers
 * for animated overlay screens and pointer-event dispatch. The two array-copy functions share one
 * growth loop that tolerates collections whose size changes during iteration. writeValue recurses
 * through maps and lists. The composables depend on LaunchedEffect timers and animateDpAsState: a
 * boolean state flips, and the offset animation slides the panel into or out of view.
 */
package app.ui2

import android.util.JsonWriter
import android.view.MotionEvent
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.components.BackgroundPattern
import app.theme.AppColors
import app.util.clickableArea
import app.util.getScreenWidthDp
import com.google.android.gms.internal.ads.zzfgm
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.io.IOException
import java.util.Arrays

/**
 * Shared zero-length result, so empty collections don't allocate a new array on each call.
 */
@JvmField
val EMPTY_ARGS: Array<Any?> = arrayOfNulls(0)

/**
 * Sizes the array from collection.size but trusts the iterator: extra elements grow the array, and
 * fewer elements trim it, so a collection that reports 3 yet yields 2 returns a 2-element copy.
 */
fun copyToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    var result: Array<Any?> = EMPTY_ARGS
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            result = arrayOfNulls(size)
            var index = 0
            while (true) {
                val count = index + 1
                result[index] = iterator.next()
                if (count >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // The collection yielded more elements than its size reported: grow by half
                    var newSize = (count * 3 + 1) ushr 1
                    if (newSize <= count) {
                        newSize = 2147483645
                        if (count >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    return Arrays.copyOf(result, count)
                }
                index = count
            }
        }
    }
    return result
}

/**
 * Follows every key except the last: for ("a", "b", "c") it returns the object at "b", and "c" is
 * never read. With zero or one key it returns the receiver, and a missing level returns null.
 */
fun JSONObject?.optNestedJsonObject(vararg path: String): JSONObject? {
    var current: JSONObject? = this
    for (i in 0..<path.size - 1) {
        if (current == null) {
            return null
        }
        current = current.optJSONObject(path[i])
    }
    return current
}

fun MutableState<Boolean>.setTrue() {
    value = true
}

/**
 * Null always passes; a non-null value that fails isFunctionOfArity throws through throwCastError,
 * with the expected FunctionN type in the message.
 */
fun checkFunctionArity(arity: Int, value: Any?) {
    if (value != null && !isFunctionOfArity(arity, value)) {
        throwCastError(value, "kotlin.jvm.functions.Function$arity")
    }
}

/**
 * Fills dest when it can hold size elements, otherwise a new array of dest's component type. The
 * same growth and trimming as copyToArray applies if the iterator disagrees with size.
 */
fun copyToTypedArray(collection: Collection<*>, dest: Array<Any?>): Array<Any?> {
    val size = collection.size
    var index = 0
    // An empty result is marked by nulling the first slot of dest, and dest is returned as is.
    if (size == 0) {
        if (dest.size > 0) {
            dest[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result: Array<Any?> =
                if (size <= dest.size) dest else java.lang.reflect.Array.newInstance(
                    dest.javaClass.componentType,
                    size
                ) as Array<Any?>
            while (true) {
                val count = index + 1
                result[index] = iterator.next()
                if (count >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // The collection yielded more elements than its size reported: grow by half
                    var newSize = (count * 3 + 1) ushr 1
                    if (newSize <= count) {
                        newSize = 2147483645
                        if (count >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // This branch is reached only when count is less than the array length, so
                    // dest[count] is in bounds.
                    if (result === dest) {
                        // Mark the end of the copied elements in the caller's array
                        dest[count] = null
                        return dest
                    }
                    return Arrays.copyOf(result, count)
                }
                index = count
            }
        } else if (dest.size > 0) {
            dest[0] = null
        }
    }
    return dest
}

/**
 * Nulls, and any type not listed, are written as JSON null; the writer must already be positioned
 * where a value is allowed.
 */
@Throws(IOException::class)
fun writeValue(writer: JsonWriter, value: Any?) {
    if (value == null) {
        writer.nullValue()
        return
    }
    when (value) {
        is Number -> writer.value(value)
        is Boolean -> writer.value(value)
        is String -> writer.value(value)
        is zzfgm -> writeJsonObject(writer, value.zzd)
        is Map<*, *> -> {
            writer.beginObject()
            value.forEach { (key, v) ->
                if (key is String) writeValue(writer.name(key), v)
            }
            writer.endObject()
        }

        is List<*> -> {
            writer.beginArray()
            value.forEach { writeValue(writer, it) }
            writer.endArray()
        }

        else -> writer.nullValue()
    }
}

@Composable
fun ShowDismissibleLabel(
    label: String,
    bgColor: Color = AppColors.background,
    addVertPadding: Boolean = true,
    shouldShow: Boolean = true,
    hideTopHeader: Boolean = false,
    showCloseButton: Boolean = false,
    onClose: () -> Unit,
    content: @Composable () -> Unit
) {
    // Starts false so the panel begins offscreen; the delayed effect below flips it to true, which
    // starts the 300 ms slide to offset 0.
    val offsetX = remember { mutableStateOf(false) }
    // Slides in from below the screen once shown
    val xOffset by animateDpAsState(
        targetValue = if (offsetX.value) 0.dp else getScreenWidthDp().dp + 1000.dp,
        animationSpec = tween(durationMillis = 300), label = ""
    )
    // onClose runs right after the flag is cleared, so it does not wait for the slide-out
    // animation.
    BackHandler(shouldShow) {
        offsetX.value = false
        onClose()
    }
    if (showCloseButton) {
        // Runs when showCloseButton first becomes true in composition: it starts the slide out,
        // then waits the 300 ms tween length before calling onClose.
        LaunchedEffect(Unit) {
            offsetX.value = false
            delay(300)
            onClose()
        }
    }
    LaunchedEffect(Unit) { delay(100); offsetX.setTrue() }

    // The full-screen box is given an empty click action with clickableArea, and it paints bgColor
    // behind the sliding column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickableArea({}, true)
            .background(bgColor),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = xOffset)
                .padding(if (addVertPadding) 15.dp else 0.dp)
        ) {
            if (!hideTopHeader) {
                ShowCloseHeader(
                    label = label,
                    enableProgressBar = false,
                    onClose = {
                        offsetX.value = false
                        onClose()
                    }
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
            content()
        }
    }
}

// Returns the index of the key, or -(insertion point + 1) when it is absent
fun binarySearch(key: Int, sorted: IntArray): Int {
    var high = sorted.size - 1
    var low = 0
    while (low <= high) {
        // Example: for [1, 3, 5] and key 4, mid 1 (3) moves low to 2, mid 2 (5) moves high to 1,
        // so the search returns -(2 + 1) = -3.
        val mid = (low + high) ushr 1
        val midValue = sorted[mid]
        if (key > midValue) {
            low = mid + 1
            continue
        }
        // At this point key is not greater than midValue, so this test holds only when they are
        // equal.
        if (key >= midValue) {
            return mid
        }
        high = mid - 1
    }
    return -(low + 1)
}

/**
 * Treats the high 32 bits and the low 32 bits as float bits and halves each one; for example, 100f
 * and 40f become 50f and 20f, which packFloats then combines.
 */
fun sizeCenter(size: Long): Long {
    // 9205357640488583168L is the packed value of an unspecified size
    if (size == 9205357640488583168L) throw IllegalStateException("Size is unspecified")
    return packFloats(
        Float.fromBits((size shr 32).toInt()) / 2f,
        Float.fromBits((size and 0xffffffffL).toInt()) / 2f
    )
}

/**
 * Reading internalPointerEvent needs the suppressions because that member is internal to Compose
 * UI.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun PointerEvent.dispatchPointerEvent(
    offset: Offset,
    onAction: (MotionEvent) -> Unit,
    ignoreUpEvent: Boolean
) {
    val motionEvent = internalPointerEvent?.motionEvent
        ?: throw IllegalArgumentException(
            "The PointerEvent receiver cannot have a null MotionEvent.".toString()
        )

    // Saved before any mutation so the same MotionEvent object can be restored for other readers
    // after the callback.
    val actualAction = motionEvent.getAction()

    // Deliver the event as ACTION_CANCEL
    if (ignoreUpEvent) {
        motionEvent.setAction(3)
    }

    // Shift the event into local coordinates while the callback runs
    val localOffset = offset
    motionEvent.offsetLocation(-localOffset.x, -localOffset.y)

    // The callback sees the shifted event. Both changes are undone as soon as it returns, so it
    // must not rely on those values later.
    onAction(motionEvent)

    // Restore original positioning and state properties
    motionEvent.offsetLocation(localOffset.x, localOffset.y)
    motionEvent.setAction(actualAction)
}

/**
 * Reports the user's choice through onAction: true from the button, and false from the close
 * header or the 10-second timeout.
 */
@Composable
fun SubscribeSection(onAction: (Boolean) -> Unit) {
    var shouldShow by remember { mutableStateOf(false) }

    // Show after a short delay
    LaunchedEffect(Unit) {
        delay(500)
        shouldShow = true
        // After ten seconds it calls onAction(false) without clearing shouldShow, so the sheet
        // stays in place unless the caller removes it.
        delay(10_000)
        onAction(false)
    }

    // 500 dp pushes the 150 dp sheet fully below the bottom edge when it is hidden.
    val xOffset by animateDpAsState(
        targetValue = if (shouldShow) 0.dp else 500.dp,
        animationSpec = tween(500), label = ""
    )

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Box(
            modifier = Modifier
                .offset(y = xOffset)
                .fillMaxWidth()
                .height(150.dp)
                .clip(RoundedCornerShape(topStart = 50.dp, topEnd = 50.dp))
                .background(AppColors.sheetBackground)
                .clickableArea({}, true)
        ) {
            BackgroundPattern(10, 150)

            Column {
                Box(modifier = Modifier.padding(start = 10.dp, top = 15.dp, end = 10.dp)) {
                    ShowCloseHeader(
                        label = "Subscribe?",
                        onClose = {
                            shouldShow = false
                            onAction(false)
                        }
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))

                Box(
                    modifier = Modifier
                        .height(45.dp)
                        .padding(5.dp)
                        .clip(RoundedCornerShape(90))
                        .background(AppColors.buttonBackground)
                        .clickable {
                            // Clears the flag, starting the slide-down, and reports acceptance in
                            // the same click.
                            shouldShow = false
                            onAction(true)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "View subscriptions",
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
