/*
 * Gathers stateless helpers: binary searches over sorted ArrayLists of range objects, conversion
 * between Android's streaming JsonReader/JsonWriter and org.json trees, bounded parsing of JVM
 * system properties, and a Compose dialog shown when a prompt is rejected. The JSON reader and
 * writer recurse into nested objects and arrays. The three searches share one halving loop and
 * differ only in which pair of bound fields they compare. None of the helpers keeps state between
 * calls.
 */
package app.ui2

import android.util.JsonReader
import android.util.JsonToken
import android.util.JsonWriter
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AccentColor
import app.theme.BorderColor
import app.theme.OverlayColor
import app.theme.SurfaceColor
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashSet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object UiHelpers {
    /**
     * The cast throws if value is null or is not a Boolean.
     */
    fun <T> o0.i1_2<T>.unboxBoolean() = value as Boolean
    val e2.m_2.isRtl get() = c.N == s2.k_2.Rtl

    /**
     * Finds the index of the interval that covers the given [index], or -(insertion point + 1)
     * if no such interval exists.
     * Note that [intervals] must be sorted by their start bounds.
     */
    fun <T : g2.p_2> indexOfRangeContaining(index: Int, intervals: ArrayList<T>): Int {
        // Each interval covers b <= index < c. For intervals [0,5) and [5,9) with index 7, mid 0
        // gives -1 (c=5 <= 7), so low becomes 1; mid 1 covers 7, so 1 is returned.
        var low = 0
        var high = intervals.size - 1

        while (low <= high) {
            val mid = (low + high).ushr(1) // safe from overflows
            val midInterval = intervals[mid]

            val compareResult = when {
                midInterval.b > index -> 1  // midInterval is after index
                midInterval.c <= index -> -1 // midInterval is before index
                else -> 0
            }

            when {
                compareResult < 0 -> low = mid + 1
                compareResult > 0 -> high = mid - 1
                else -> return mid // key found
            }
        }
        // Encodes the insertion point as a negative number, so a miss is never confused with index
        // 0. In the example above, index 12 ends with low=2 and returns -3.
        return -(low + 1) // key not found
    }

    /**
     * Extracts a substring from [sequence] based on the given TextRange.
     * @param l1 a TextRange containing start and end indexes
     * @return Substring of the CharSequence between the indexes of the TextRange
     **/
    fun substringOfRange(l1: Long, sequence: CharSequence): String = sequence.subSequence(
        g2.g0_2.f(l1),
        g2.g0_2.e(l1)
    ).toString()

    /**
     * Builds the tree one member at a time, choosing the reader call from the peeked token.
     * Numbers always come back as Double, and a JSON null falls to the else branch and throws.
     */
    fun JsonReader.readJsonObject(): JSONObject {
        val json = JSONObject()
        beginObject()
        while (hasNext()) {
            val name = nextName()
            val t = peek()
            when {
                JsonToken.BEGIN_ARRAY == t -> json.put(name, readJsonArray(this))
                JsonToken.BEGIN_OBJECT == t -> json.put(name, readJsonObject())
                JsonToken.BOOLEAN == t -> json.put(name, nextBoolean())
                JsonToken.NUMBER == t -> json.put(name, nextDouble())
                JsonToken.STRING == t -> json.put(name, nextString())
                else -> throw IllegalStateException("unexpected json token: $t")
            }
        }
        // Consumes the closing brace so that an enclosing recursive call resumes at its next
        // member.
        endObject()
        return json
    }

    /**
     * Copies the varargs into a new ArrayList<Any?> in order, nulls included.
     */
    fun arrayListOf(vararg values: Any?) = ArrayList<Any?>().apply { addAll(values) }

    /**
     * Follows the same search as indexOfRangeContaining, but against the d and e bounds, so
     * secondaryRanges must be sorted by d and each range covers d <= index < e.
     */
    fun <T : g2.p_2> indexOfSecondaryRange(index: Int, secondaryRanges:
    ArrayList<T>): Int {
        var low = 0
        var high = secondaryRanges.size - 1
        while (low <= high) {
            val mid = (low + high).ushr(1) // safe from overflows
            val midInterval = secondaryRanges[mid]
            val compareIndex = midInterval.d

            val compareResult = when {
                compareIndex > index -> 1  // midInterval is after index
                midInterval.e <= index -> -1 // midInterval is before index
                else -> 0
            }

            when {
                compareResult < 0 -> low = mid + 1
                compareResult > 0 -> high = mid - 1
                else -> {
                    // Returns the position of the matching range, not the index itself.
                    return mid // Found
                }
            }
        }
        // If we get here, the index is not within any range
        return -(low + 1) // Not found
    }

    /**
     * Uses the default when the property is absent or cannot be read. A present value must parse
     * as a Long and lie in min..max, or an IllegalStateException is thrown. For example, with min
     * 1 and max 10, "50" throws and "abc" throws, while an unset property gives defaultValue,
     * which is not range-checked.
     */
    fun getSystemPropertyLong(
        name: String,
        defaultValue: Long,
        min: Long,
        max: Long
    ): Long = try {
        System.getProperty(name)
    } catch (e: SecurityException) {
        // Treating the property as absent lets the Elvis operator at the end supply the default.
        null // Don't parse when no read access is granted
    }?.let {
        it.toLongOrNull() ?: throw IllegalStateException(
            "System property '$name' has unrecognized value '$it'"
        )
    }?.also {
        if (it !in min..max) {
            throw IllegalStateException(
                "System property '$name' should be in range $min..$max, but is '$it'"
            )
        }
    } ?: defaultValue

    /**
     * The range check runs on the Long value first, so with Int bounds the final toInt cannot
     * truncate a checked value.
     */
    fun getSystemPropertyInt(
        name: String,
        defaultValue: Int,
        min: Int = 1,
        max: Int = Int.MAX_VALUE
    ) = getSystemPropertyLong(
        name = name,
        min = min.toLong(),
        max = max.toLong(),
        defaultValue = defaultValue.toLong()
    ).toInt()

    /**
     * Walks the keys in JSONObject iteration order and emits each value with the matching writer
     * call. Any other value type, including JSONObject.NULL, raises a JSONException, which is
     * rethrown as an IOException so callers handle a single failure type.
     */
    fun JsonWriter.writeJsonObject(json: JSONObject) {
        try {
            beginObject()
            for (name in json.keys()) {
                when (val value = json[name]) {
                    is String -> name(name).value(value)
                    is Number -> name(name).value(value)
                    is Boolean -> name(name).value(value)
                    is JSONObject -> name(name).writeJsonObject(value)
                    is JSONArray -> name(name).writeJsonArray(value)
                    else -> throw JSONException("unable to write field: $value")
                }
            }
            endObject()
        } catch (e: JSONException) {
            throw IOException(e)
        }
    }

    fun JsonWriter.writeJsonArray(json: JSONArray) {
        try {
            beginArray()
            // Uses a half-open range, so an empty array writes only the brackets.
            for (i in 0..<json.length()) {
                when (val value = json[i]) {
                    is String -> value(value)
                    is Number -> value(value)
                    is Boolean -> value(value)
                    is JSONObject -> writeJsonObject(value)
                    is JSONArray -> writeJsonArray(value)
                    else -> throw JSONException("unable to write field: $value")
                }
            }
            endArray()
        } catch (e: JSONException) {
            throw IOException(e)
        }
    }

    /**
     * Draws a full-screen overlay with a centered card. It has no visibility state of its own: the
     * caller decides when it is composed and removes it from onDismiss.
     */
    @Composable
    fun NsfwWarningDialog(prompt: String, destructive: Boolean, onDismiss: () -> Unit) {
        Box(
            Modifier
                .fillMaxSize()
                .background(OverlayColor)
                .semantics(mergeDescendants = true) {}
                .padding(10.dp, 100.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(SurfaceColor)
                    .padding(5.dp)
            ) {
                Text(
                    text = "Attempted explicit content generation",
                    Modifier.fillMaxWidth(),
                    fontSize = 18.sp,
                    fontWeight = l2.n_2.f,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(5.dp))
                Text(buildAnnotatedString {
                    append("The prompt ")
                    // Only the quoted prompt gets this span style, which sets it apart from the
                    // surrounding sentence.
                    withStyle(style = SpanStyle(fontWeight = l2.n_2.B)) {
                        append("'$prompt'")
                    }
                    append(" contains explicit NSFW words that are not allowed, please edit the prompt as necessary then try again.")
                    // The extra warning paragraph appears only when destructive is true.
                    if (destructive) {
                        withStyle(style = SpanStyle(fontWeight = l2.n_2.d)) {
                            append("\n\nRepeatedly trying to generate images with NSFW words will get your account banned and subscriptions lost, reach out to us(interaction buttons on the left menu) to learn more")
                        }
                    }
                })
                Row {
                    // The 90dp corner radius is larger than half the 40dp height, so the button
                    // ends are fully rounded.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .clip(RoundedCornerShape(90.dp))
                            .background(AccentColor)
                            .border(3.dp, BorderColor, RoundedCornerShape(90.dp))
                            .clickable { onDismiss() },
                        contentAlignment = Alignment.Center
                    ) {
                        Text("Acknowledged", color = SurfaceColor, fontWeight = l2.n_2.B)
                    }
                }
            }
        }
    }

    /**
     * Returns the same set under a wider type; no copy is made, so changes to the set show
     * through.
     */
    fun LinkedHashSet<*>.toMutableCollection(): Collection<*> = this

    /**
     * Searches sorted ranges by their f and g bounds. Out-of-range values are clamped to the first
     * or last position instead of returning a negative insertion point.
     */
    fun <T : g2.p_2> indexOfFloatRange(
        ranges: ArrayList<T>,
        index: Float
    ): Int {
        // Handle edge cases first
        if (index <= 0f) return 0
        // ranges must be non-empty, because last() throws NoSuchElementException on an empty list.
        if (index >= ranges.last().g) return ranges.lastIndex

        var low = 0
        var high = ranges.lastIndex

        while (low <= high) {
            val mid = (low + high).ushr(1) // safe from overflows
            val midInterval = ranges[mid]

            val compareResult = when {
                midInterval.f > index -> 1  // midInterval is after index
                midInterval.g <= index -> -1 // midInterval is before index
                else -> 0
            }

            when {
                compareResult < 0 -> low = mid + 1
                compareResult > 0 -> high = mid - 1
                else -> return mid // key found
            }
        }
        // Reached only when index falls in a gap between ranges or before the first range's f.
        return -(low + 1) // key not found
    }
}
