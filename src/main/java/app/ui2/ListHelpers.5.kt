/*
 * Utility functions for a Compose UI: list search, ellipsis offsets for Android text layouts,
 * number conversion and formatting, two composables, a serial descriptor builder, image loading
 * and a saveability check. The composables read theme colors from rb and screen sizes from
 * AppUtils. isSaveableValue depends on PARCELABLE_TYPES, which must be assigned before its first
 * call and must hold at least seven classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Layout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.snapshots.SnapshotMutableState
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest
import java.io.Serializable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import app.generation.AppUtils
import rb.ChipColor
import rb.HighlightTextColor
import rb.IconTintColor
import rb.LabelColor
import rb.MutedColor

// It holds the binary search over lists, the ellipsis gap measurements for
// text layouts, float formatting, the labelled button and multiplier chip
// composables, serial descriptor building, unsigned long conversion, the
// drawable loader and the check for values that can be saved.
lateinit var PARCELABLE_TYPES: Array<out Class<*>>

/**
 * Searches the whole list, which must be sorted ascending by compareValues, where null sorts
 * before any non-null value. It returns the index of a match, which may be any one of several
 * equal elements, or -(insertion point + 1). Example: in [1, 3, 5], searching 4 gives mid 1 (3 <
 * 4, so low becomes 2), then mid 2 (5 > 4, so high becomes 1), and the result is -3. An empty list
 * returns -1.
 */
fun <T : Comparable<T>> ArrayList<T?>.binarySearchList(element: T?): Int {
    val toIndex: Int = this.size
    if (toIndex < 0) {
        throw IllegalArgumentException("fromIndex (0) is greater than toIndex ($toIndex).")
    }
    if (toIndex > this.size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size (${this.size}).")
    }
    var low: Int = 0
    var high: Int = toIndex - 1
    while (low <= high) {
        // The unsigned shift keeps the midpoint non-negative even if low + high overflows Int.
        val mid: Int = (low + high) ushr 1
        val midVal: T? = get(mid)
        val cmp: Int = compareValues(midVal, element)
        if (cmp < 0) {
            low = mid + 1
        } else if (cmp > 0) {
            high = mid - 1
        } else {
            return mid
        }
    }
    return -(low + 1)
}

/**
 * Returns a non-zero offset only for an ellipsized left-to-right paragraph (direction 1) whose
 * line starts left of zero. Otherwise it returns 0.
 */
fun getEllipsisGapLeft(layout: Layout, line: Int, paint: Paint): Float {
    val left: Float = layout.getLineLeft(line)
    if (layout.getEllipsisCount(line) > 0) {
        if (layout.getParagraphDirection(line) == 1 && left < 0) {
            val lineStart: Int = layout.getLineStart(line)
            val ellipsisStart1: Int = layout.getEllipsisStart(line)
            val i: Int = ellipsisStart1 + lineStart
            // The right edge of the visible text is the x of the first ellipsized character,
            // measured from the line's left edge, plus the width of one ellipsis character.
            val ellipsisRight: Float = layout.getPrimaryHorizontal(i) - left + paint.measureText("\u2026")
            val align: Layout.Alignment? = layout.getParagraphAlignment(line)
            if (align == Layout.Alignment.ALIGN_CENTER) {
                // Example: width 100, left -10, ellipsisRight 80. Centered text gives 10 + (100 -
                // 80) / 2 = 20. Other alignments give 100 - 80 + 10 = 30.
                val margin: Float = Math.abs(left) + (layout.getWidth() - ellipsisRight) / 2
                return margin
            }
            val margin: Float = layout.getWidth() - ellipsisRight + Math.abs(left)
            return margin
        }
    }
    return 0f
}

/**
 * Right-to-left counterpart: it applies only to an ellipsized paragraph with direction -1 whose
 * line right extends past the layout width.
 */
fun getEllipsisGapRight(layout: Layout, line: Int, paint: Paint): Float {
    if (layout.getEllipsisCount(line) > 0) {
        val paraDir: Int = layout.getParagraphDirection(line)
        if (paraDir == -1 && layout.getWidth().toFloat() < layout.getLineRight(line)) {
            val lineStart: Int = layout.getLineStart(line)
            val ellipsisStart: Int = layout.getEllipsisStart(line)
            val i: Int = ellipsisStart + lineStart
            val primaryHorizontal: Float = layout.getPrimaryHorizontal(i)
            val gap: Float = layout.getLineRight(line) - primaryHorizontal + paint.measureText("\u2026")
            val alignment = layout.getParagraphAlignment(line)
            return if (alignment == Layout.Alignment.ALIGN_CENTER) {
                // Example: width 100, lineRight 110, x 30, ellipsis width 5, so gap = 85. Centered
                // text gives -10 - 7.5 = -17.5. Other alignments give -10 - 15 = -25. The results
                // are zero or negative whenever the gap is at most the width.
                layout.getWidth() - layout.getLineRight(line) - (layout.getWidth() - gap) / 2
            } else {
                layout.getWidth() - layout.getLineRight(line) - (layout.getWidth() - gap)
            }
        }
    }
    return 0f
}

fun formatFloat(v: Float): String {
    if (v.isNaN()) return "NaN"
    if (v.isInfinite()) return if (v < 0) "-Infinity" else "Infinity"
    // decimals is always 1, so the factor is 10 and the string branch below is the one taken.
    val decimals: Int = Math.max(1, 0)
    val factor: Float = Math.pow(10.0, decimals.toDouble()).toFloat()
    val scaled: Float = v * factor
    val int: Int = scaled.toInt()
    // Rounds half up by truncating toward zero and checking the remainder. 1.26 scales to 12.6,
    // truncates to 12 and rounds to 13, giving "1.3". For -1.26 the remainder is -0.6, so the
    // result stays -12 and gives "-1.2".
    val rounded: Float = (if (scaled - int >= 0.5f) int + 1 else int) / factor
    return if (decimals > 0) rounded.toString() else rounded.toInt().toString()
}

/**
 * Full-width clickable row, size dp tall: a 25 dp icon, the label and a trailing arrow.
 * item_iconSize sets the label's font size in sp.
 */
@Composable
fun LabelButton(
    v: Int,
    label: String,
    rotate: Boolean = true,
    itemIconColor: Color = IconTintColor,
    item_iconSize: Int = 16,
    size: Int = 50,
    onClick: () -> Unit
) {
    Box(
        Modifier
            .fillMaxWidth()
            .height(size.dp)
            .clickable { onClick() }
            .padding(vertical = 3.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            Modifier.width(AppUtils.percentOf(AppUtils.screenWidth(), 80)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The rotate flag does not rotate this icon. It only decides whether the icon is
            // tinted with IconTintColor; itemIconColor is not used here.
            if (rotate) {
                Image(painterResource(v), "", Modifier.size(25.dp))
            } else {
                Image(
                    painterResource(v),
                    "",
                    Modifier.size(25.dp),
                    colorFilter = ColorFilter.tint(IconTintColor, BlendMode.SrcIn)
                )
            }
            Spacer(Modifier.width(10.dp))
            Text(
                label,
                color = LabelColor,
                fontSize = item_iconSize.sp,
                fontWeight = l2.n_2.e
            )
        }
        // The arrow is rotated -90 degrees, pinned to the end of the box and tinted with
        // itemIconColor.
        Image(
            buildKeyboardArrowDown(),
            "",
            Modifier
                .align(Alignment.CenterEnd)
                .rotate(-90.0f),
            colorFilter = ColorFilter.tint(itemIconColor, BlendMode.SrcIn)
        )
    }
}

fun buildSerialDescriptor(
    serialName: String,
    kind: SerialKind,
    typeParameters: Array<SerialDescriptor>,
    builder: ClassSerialDescriptorBuilder.() -> Unit
): SerialDescriptor {
    // Both checks throw IllegalArgumentException through require.
    require(!serialName.isBlank()) { "Blank serial names are prohibited" }
    require(kind != StructureKind.CLASS) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
    val sdBuilder = ClassSerialDescriptorBuilder(serialName)
    // The builder lambda must run before the element count is read, because the count is the
    // number of element names it added.
    sdBuilder.builder()
    return SerialDescriptorImpl(serialName, kind, sdBuilder.elementNames.size, typeParameters.toList(), sdBuilder)
}

// Reads the bits of the long as an unsigned value.
fun ulongToDouble(value: Long): Double {
    // The unsigned high 53 bits fit exactly in a double's mantissa; multiplying by 2048 restores
    // them and the low 11 bits are added. Example: -1L gives (2^53 - 1) * 2048 + 2047, which is
    // 2^64 - 1 and rounds to about 1.8446744073709552E19.
    return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
}

@Composable
fun MultiplierChip(multiplier: Int, selected: Boolean, unlocked: Boolean, onSelect: (Int) -> Unit) {
    // Multipliers above 2 are only enabled when unlocked.
    val enabled: Boolean = unlocked || multiplier <= 2
    val context: Context = LocalContext.current
    Box(
        Modifier
            .width((AppUtils.screenWidth() / 4.5).toFloat().dp)
            .height(40.dp)
            .clip(AppUtils.roundedShape(15))
            .clickable {
                // A click on a disabled chip is ignored. With multiplier 3 and unlocked false,
                // enabled is false, so onSelect never fires.
                if (enabled) {
                    onSelect(multiplier)
                }
            }
            .background(
                if (selected) {
                    // Selection takes priority over the disabled look. Selected chips use this
                    // fixed lavender color even when disabled.
                    Color(0.7f, 0.7f, 0.88f, 1.0f)
                } else if (!enabled) {
                    MutedColor
                } else {
                    ChipColor.copy(alpha = 1.0f)
                }
            )
            .padding(vertical = 5.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            "${multiplier}x",
            color = if (selected) HighlightTextColor else if (!enabled) LabelColor else MutedColor,
            fontSize = 18.sp,
            fontWeight = l2.n_2.B
        )
    }
}

// Only states with one of the standard policies can be saved, and serializable
// function objects are rejected.
fun isSaveableValue(value: Any?): Boolean {
    if (value is SnapshotMutableState<*>) {
        // Policies are compared by identity against the three library singletons, so any custom
        // policy object fails.
        if (value.policy !== neverEqualPolicy<Any?>() &&
            value.policy !== structuralEqualityPolicy<Any?>() &&
            value.policy !== referentialEqualityPolicy<Any?>()
        ) {
            return false
        }
        val stateValue = value.value
        // Values held in a state are checked recursively, and a state holding null counts as
        // saveable.
        return if (stateValue != null) isSaveableValue(stateValue) else true
    }
    if (value is Function<*> && value is Serializable) {
        return false
    }
    // Reading the lateinit array throws UninitializedPropertyAccessException if it was never
    // assigned. A bare null value matches no class, so it returns false.
    val types = PARCELABLE_TYPES
    // Only the first seven entries are checked, so the array needs at least seven or indexing
    // throws.
    for (i in 0 until 7) {
        if (types[i].isInstance(value)) {
            return true
        }
    }
    return false
}

/**
 * Suspends while Coil executes the request with the activity's image loader. A result without a
 * drawable yields null; a drawable is converted with the androidx toBitmap extension.
 */
suspend fun loadDrawableBitmap(uri: Uri, context: Activity): Bitmap? {
    val imageLoader = context.imageLoader
    val target = ImageRequest.Builder(context)
    target.data(uri)
    val createRequest: ImageRequest = target.build()
    val result = imageLoader.execute(createRequest)
    val drawable: Drawable? = result.drawable
    return if (drawable != null) drawable.toBitmap() else null
}

/**
 * Turns a half-open range into a closed IntRange: (2, 5) gives 2..4, and (5, 5) gives the empty
 * 5..4.
 */
fun createIntRange(start: Int, endExclusive: Int): IntRange {
    // Without this guard, endExclusive - 1 at Int.MIN_VALUE would wrap to Int.MAX_VALUE and
    // produce a huge range instead of an empty one.
    if (endExclusive <= Int.MIN_VALUE) {
        return IntRange.EMPTY
    }
    return IntRange(start, endExclusive - 1)
}
