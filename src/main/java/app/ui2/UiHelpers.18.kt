/*
 * Composable UI helpers and small utilities. ClickableTile and GridContent each run as a
 * restartable group. They fold the composer's changed checks into a bit set, skip all work when
 * every argument is unchanged, and otherwise emit layout nodes in a strict start/end order. Last,
 * each stores a wrapper holding its arguments as the group's update scope. The rest are standalone
 * helpers: range clamps, string interleaving, a JSON object writer, float packing, length-patched
 * Parcel writers, a read-only file mapping and typed reads of state values.
 */
package app.ui2

import app.upload.ImageUploader
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import colors.ColorUtils
import dimension.DpValue
import errors.ComposablesKt
import font.FontWeight
import grids.GridContentWrapper
import java.io.FileInputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.HashMap
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import app.ui7.Alignment
import layout.BoxLayout
import app.ui7.LayoutHelper
import layout.RowLayout
import material.TextUtils
import app.ui8.ComposeUiNode
import palette.Palette
import resolve.UiResolvers
import runtime.Applier
import runtime.Composer
import runtime.ComposerImpl
import runtime.MutableIntState
import runtime.MutableState
import runtime.SnapshotMutableIntStateImpl
import runtime.State
import text.StyleHolder
import theme.AppColors
import app.ui5.ComposableContentWrapper
import app.ui7.BoxSupport
import units.ListUtils
import update.Updaters

object UiHelpers {
    /**
     * Draws one tile showing its icon string, or the label followed by "x", and calls onClick with
     * label when tapped. modifier2 carries caller changed bits and modifier4 default bits: bit 1
     * label, 2 icon, 4 modifier, 8 onClick.
     */
    fun ClickableTile(
        label: Int,
        icon: String?,
        modifier: Boolean,
        onClick: (Int) -> Unit,
        modifier3: Composer,
        modifier2: Int,
        modifier4: Int
    ) {
        var icon = icon
        val composer = modifier3 as ComposerImpl
        composer.startRestartGroup(-1791922846)
        // Changed-flag bits per parameter decide whether the group may be skipped.
        var i: Int
        // Each parameter owns a 3-bit slot; a set default bit marks the slot "same", otherwise
        // composer.changed stores 4 for changed or 2 for unchanged.
        if (modifier4 and 1 != 0) {
            i = modifier2 or 6
        } else if (modifier2 and 14 == 0) {
            i = (if (composer.changed(label)) 4 else 2) or modifier2
        } else {
            i = modifier2
        }
        if (modifier4 and 2 != 0) {
            i = i or 0x30
        } else if (modifier2 and 112 == 0) {
            i = i or (if (composer.changed(icon)) 0x20 else 0x10)
        }
        if (modifier4 and 4 != 0) {
            i = i or 0x180
        } else if (modifier2 and 896 == 0) {
            i = i or (if (composer.changed(modifier)) 0x100 else 128)
        }
        if (modifier4 and 8 != 0) {
            i = i or 0xc00
        } else if (modifier2 and 7168 == 0) {
            i = i or (if (composer.changedInstance(onClick)) 0x800 else 0x400)
        }
        // 0x492 is the value 2 in each of the four slots (0x2, 0x10, 0x80, 0x400), so skipping
        // happens only when every argument is unchanged and the composer allows it.
        if (i and 5851 == 0x492 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A defaulted icon becomes null, which switches the text to the label form.
            if ((modifier4 and 2) != 0) {
                icon = null
            }
            // The value passed is the screen width divided by 3.5, e.g. 360 gives about 102.86.
            val modifiers = androidx.compose.ui.draw.a_2.b(
                androidx.compose.foundation.layout.c_2.g(
                    androidx.compose.foundation.layout.c_2.p(
                        BoxSupport.instance,
                        (AppColors.screenWidth(composer) / 3.5).toFloat()
                    ),
                    40f
                ),
                AppColors.roundedShape(15)
            )
            val boxedLabel: Int? = label
            // changed consumes composer slots in call order, so both checks run on every
            // composition and their order must stay fixed.
            val onClickChanged = composer.changed(onClick)
            val invalid = composer.changed(boxedLabel) or onClickChanged
            var clickableTileLambda: Any? = composer.rememberedValue()
            // The click lambda is rebuilt on first composition, when the remembered value is the
            // UiResolvers.empty sentinel, or when label or onClick changed; otherwise the stored
            // one is reused.
            if (invalid || clickableTileLambda == UiResolvers.empty) {
                clickableTileLambda = { onClick(label) }
                composer.updateRememberedValue(clickableTileLambda)
            }
            val tileModifier = androidx.compose.foundation.layout.b_2.o(
                androidx.compose.foundation.a_2.g(
                    androidx.compose.foundation.a_2.n(
                        modifiers,
                        false,
                        null,
                        clickableTileLambda as () -> Unit,
                        7
                    ),
                    if (modifier) androidx.compose.ui.graphics.a_2.e(0.7f, 0.7f, 0.88f, 1.0f, 16)
                    else ColorUtils.withAlpha(Palette.tileBackground, 1.0f)
                ),
                0.0f,
                5f,
                1
            )
            val boxPolicy = BoxLayout.measurePolicy(ImageUploader.centerBox, false)
            val keyHash = composer.compoundKeyHash
            val localScope = composer.currentCompositionLocalScope()
            val materialized = kotlin.jvm.internal.j_2.A0(composer, tileModifier)
            val factory = ComposeUiNode.measureFactory
            // Node emission: create the node when inserting or reuse the existing one, then set
            // measure policy, composition locals, key hash and modifier in this order.
            if (composer.applier !is Applier) {
                ComposablesKt.invalidApplier()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            kotlin.jvm.internal.j_2.a1(composer, boxPolicy, ComposeUiNode.setMeasurePolicy)
            kotlin.jvm.internal.j_2.a1(composer, localScope, ComposeUiNode.setCompositionLocalMap)
            val keyHashSetter = ComposeUiNode.setCompositeKeyHash
            // The key hash is written only for a new node or when the remembered hash differs.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                Updaters.applyKeyHash(keyHash, composer, keyHash, keyHashSetter)
            }
            kotlin.jvm.internal.j_2.a1(composer, materialized, ComposeUiNode.setModifier)
            // A label of 3 with no icon shows "3x".
            val text = if (icon == null) "${label}x" else icon
            // modifier picks between the selected and normal text color, matching the background
            // choice above.
            val color = if (modifier) Palette.selectedText else Palette.normalText
            val weight = FontWeight.labelWeight
            TextUtils.text(
                text, null, color, ListUtils.size(18), null, weight, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 199680, 0, 131026
            )
            // end(true) closes the node opened by startNode; it must pair with it.
            composer.end(true)
        }
        val scope = composer.endRestartGroup()
        // A null scope means no restart is registered; otherwise the wrapper receives the same
        // arguments and flags.
        if (scope == null) {
            return
        }

        scope.updateScope = ComposableContentWrapper(label, icon, modifier, onClick, modifier2, modifier4, 0)
    }
    /**
     * Returns value limited to [min, max]; clampFloat(5f, 0f, 3f) is 3f. NaN fails both
     * comparisons and comes back unchanged.
     */
    fun clampFloat(value: Float, min: Float, max: Float): Float {
        if (min > max) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
        }

        if (value < min) {
            // Value less than min, use min as coercive
            return min
        }

        return if (value > max) {
            // Value more than max, use max as coercive
            max
        } else value
    }
    /**
     * Alternates characters, starting with first; first must be as long as second or one longer,
     * so "abc" and "xy" give "axbyc", and any other length difference throws
     * IllegalArgumentException.
     */
    fun interleave(first: String, second: String): String {
        val diff = first.length - second.length
        require(diff in 0..1) { "Invalid input received" }

        val maxLength = first.length + second.length
        return buildString(maxLength) {
            for (i in first.indices) {
                append(first[i])
                // When first is one longer, its last character has no partner and is appended
                // alone.
                if (second.length > i) {
                    append(second[i])
                }
            }
        }
    }
    /**
     * Appends obj as a JSON object in the map's iteration order; an empty map writes "{}".
     */
    fun writeJsonMap(sb: StringBuilder, obj: HashMap<*, *>) {
        sb.append("{")
        var first = true
        for (key in obj.keys) {
            if (!first) {
                sb.append(",")
            }

            // Values must be Strings or null; any other type throws ClassCastException.
            val v = obj[key] as String?
            // Keys and values are quoted and escaped as JSON strings.
            sb.append(org.json.JSONObject.quote(key.toString())).append(":")
            if (v == null) {
                sb.append("null")
            } else {
                sb.append(org.json.JSONObject.quote(v))
            }

            first = false
        }
        sb.append("}")
    }
    /**
     * Throws when the state's value is not a non-null Boolean.
     */
    fun readBooleanState(state: MutableState<*>): Boolean {
        return state.value as Boolean
    }
    /**
     * Example: 1f and 2f give 0x3F80000040000000. Raw bits keep NaN payloads unchanged.
     */
    fun packFloats4(a: Float, b: Float): Long {
        // The first float fills the high 32 bits, the second the low 32 bits.
        val aInt = java.lang.Float.floatToRawIntBits(a).toLong()
        val bInt = java.lang.Float.floatToRawIntBits(b).toLong()

        // The mask is needed because toLong sign-extends b; for -1f the bits 0xBF800000 would
        // become 0xFFFFFFFFBF800000 and overwrite all of a's high half.
        return aInt shl 32 or (bInt and 0xFFFFFFFFL)
    }
    /**
     * Same rule as clampFloat: min greater than max throws, otherwise value is pinned into range.
     */
    fun clampInt(value: Int, min: Int, max: Int): Int {
        if (min > max) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
        }
        return if (value < min) min else if (value > max) max else value
    }
    /**
     * Removing a key from a single element yields the empty context on a match and the element
     * itself otherwise.
     */
    fun removeKey(ctx: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
        return if (ctx.key == key) EmptyCoroutineContext else ctx
    }
    /**
     * A null array writes nothing at all; otherwise writes the header, the count, then each entry,
     * and patches the length at the end.
     */
    fun writeParcelableArray(parcel: Parcel, header: Int, flags: Array<Parcelable?>?, objectStart: Int) {
        if (flags == null) {
            return
        }

        val lengthPos = writeHeader(header, parcel)
        val count = flags.size
        parcel.writeInt(count)
        var idx = 0
        while (idx < count) {
            val obj = flags[idx]
            // A null entry is written as a single 0 so the count still matches the entries read
            // back.
            if (obj == null) {
                parcel.writeInt(0)
            } else {
                writeParcelableWithLength(parcel, obj, objectStart)
            }
            ++idx
        }
        // The length slot returned by writeHeader is filled in only after all entries are written,
        // so this call must stay last.
        patchParcelLength(lengthPos, parcel)
    }
    fun getIntFromState(state: MutableIntState): Int {
        // Only SnapshotMutableIntStateImpl is accepted; any other implementation throws
        // ClassCastException.
        return (state as SnapshotMutableIntStateImpl).intValue
    }
    /**
     * Lays out numColumns items in rows of cellSize, with an optional uppercase title, calling
     * content with each item index. Default bits 8, 16 and 32 give padding 5, spaceBetween 5 and
     * spaceAround 0.
     */
    fun GridContent(
        gridName: String,
        numColumns: Int,
        cellSize: Int,
        padding: Int,
        spaceBetween: Int,
        spaceAround: Int,
        content: (Int, Composer, Int) -> Unit,
        modifier: Composer,
        modifier2: Int,
        modifier3: Int
    ) {
        var gap = gridName
        var numColumns2 = numColumns
        var cellSize2 = cellSize
        var padding2 = padding
        var spaceBetween2 = spaceBetween
        var spaceAround2 = spaceAround
        val composer = modifier as ComposerImpl
        composer.startRestartGroup(-1798774315)
        // Changed-flag bits per parameter decide whether the group may be skipped.
        var i: Int
        if (modifier3 and 1 != 0) {
            i = modifier2 or 6
        } else if (modifier2 and 14 == 0) {
            i = (if (composer.changed(gap)) 4 else 2) or modifier2
        } else {
            i = modifier2
        }
        if (modifier3 and 2 != 0) {
            i = i or 0x30
        } else if (modifier2 and 112 == 0) {
            i = i or (if (composer.changed(numColumns2)) 0x20 else 0x10)
        }
        if (modifier3 and 4 != 0) {
            i = i or 0x180
        } else if (modifier2 and 896 == 0) {
            i = i or (if (composer.changed(cellSize2)) 0x100 else 128)
        }
        if (modifier3 and 8 != 0) {
            i = i or 0xc00
        } else if (modifier2 and 7168 == 0) {
            i = i or (if (composer.changed(padding2)) 0x800 else 0x400)
        }
        if (modifier3 and 16 != 0) {
            i = i or 0x6000
        } else if (modifier2 and 57344 == 0) {
            i = i or (if (composer.changed(spaceBetween2)) 0x4000 else 0x2000)
        }
        if (modifier3 and 32 != 0) {
            i = i or 0x30000
        } else if (modifier2 and 458752 == 0) {
            i = i or (if (composer.changed(spaceAround2)) 0x20000 else 0x10000)
        }
        if (modifier3 and 64 != 0) {
            i = i or 0x180000
        } else if (modifier2 and 3670016 == 0) {
            i = i or (if (composer.changedInstance(content)) 0x100000 else 524288)
        }
        // 0x92492 is the "unchanged" value 2 in all seven parameter slots.
        if (0x2db6db and i == 0x92492 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if ((modifier3 and 8) != 0) {
                padding2 = 5
            }
            if ((modifier3 and 16) != 0) {
                spaceBetween2 = 5
            }
            if ((modifier3 and 32) != 0) {
                spaceAround2 = 0
            }
            // Number of rows needed to hold every item.
            val gridRows: Int
            // Row count is numColumns divided by cellSize, rounded up: 7 items at 3 per row give 7
            // / 3 + 1 = 3 rows. Zero items give 0 rows, and cellSize must be positive, since 0
            // reaches a division by zero.
            if (numColumns2 in 1..cellSize2) {
                gridRows = 1
            } else {
                gridRows = if (numColumns2 % cellSize2 == 0) numColumns2 / cellSize2 else numColumns2 / cellSize2 + 1
            }
            val modifiers = BoxSupport.instance
            val modifiers2 =
                androidx.compose.foundation.layout.b_2.q(modifiers, 0.0f, 2f, 0.0f, 0.0f, 13)
            val gridPolicy = LayoutHelper.columnPolicy(
                Alignment.center,
                ImageUploader.topVertical,
                composer,
                0
            )
            val keyHash = composer.compoundKeyHash
            val localScope = composer.currentCompositionLocalScope()
            val materialized = kotlin.jvm.internal.j_2.A0(composer, modifiers2)
            val factory = ComposeUiNode.measureFactory
            // The applier check is computed once and reused for every row node.
            val validApplier = composer.applier is Applier
            if (!validApplier) {
                ComposablesKt.invalidApplier()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            kotlin.jvm.internal.j_2.a1(composer, gridPolicy, ComposeUiNode.setMeasurePolicy)
            kotlin.jvm.internal.j_2.a1(composer, localScope, ComposeUiNode.setCompositionLocalMap)
            val keyHashSetter = ComposeUiNode.setCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                Updaters.applyKeyHash(keyHash, composer, keyHash, keyHashSetter)
            }
            kotlin.jvm.internal.j_2.a1(composer, materialized, ComposeUiNode.setModifier)
            // The title group is started even with an empty name so the group structure stays the
            // same between compositions.
            composer.startReplaceableGroup(-315374367)
            if (gap.length > 0) {
                // Locale.ROOT keeps the uppercasing independent of the device language.
                val upper = gap.uppercase(Locale.ROOT)
                val weight = FontWeight.labelWeight
                val style =
                    StyleHolder(UiResolvers.emptyStyle(AppColors.tint, 0, 14))
                TextUtils.text(
                    upper, null, 0L, ListUtils.size(12), null, weight, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, style, composer, 199680, 0, 65494
                )
                androidx.compose.foundation.layout.b_2.c(
                    androidx.compose.foundation.layout.c_2.g(modifiers, spaceAround2.toFloat()),
                    composer
                )
            }
            composer.end(false)
            composer.startReplaceableGroup(739122467)
            var col = 0
            var row = 0
            // col runs across rows and is never reset; with 7 items and 3 per row, rows hold
            // indices 0-2, 3-5 and 6.
            while (row < gridRows) {
                val rowAlignment =
                    if (col + cellSize2 <= numColumns2) Alignment.start else Alignment.top
                val rowPolicy = RowLayout.rowPolicy(rowAlignment, ImageUploader.startHorizontal, composer, 0)
                val rowKeyHash = composer.compoundKeyHash
                val rowLocalScope = composer.currentCompositionLocalScope()
                val rowMaterialized = kotlin.jvm.internal.j_2.A0(composer, modifiers)
                val rowFactory = ComposeUiNode.measureFactory
                if (!validApplier) {
                    ComposablesKt.invalidApplier()
                }
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(rowFactory)
                } else {
                    composer.useNode()
                }
                kotlin.jvm.internal.j_2.a1(composer, rowPolicy, ComposeUiNode.setMeasurePolicy)
                kotlin.jvm.internal.j_2.a1(composer, rowLocalScope, ComposeUiNode.setCompositionLocalMap)
                val rowKeyHashSetter = ComposeUiNode.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    Updaters.applyKeyHash(rowKeyHash, composer, rowKeyHash, rowKeyHashSetter)
                }
                kotlin.jvm.internal.j_2.a1(composer, rowMaterialized, ComposeUiNode.setModifier)
                composer.startReplaceableGroup(-315373790)
                var col2 = 0
                while (col2 < cellSize2) {
                    // Shifting by 15 moves content's changed bits (0x100000 or 0x80000) down to
                    // 0x20 or 0x10, inside the 0x70 mask.
                    content(col, composer, i shr 15 and 0x70)
                    // Stops at the last item, so a short final row ends early with no trailing
                    // gap.
                    if (col >= numColumns2 - 1) break
                    col++
                    composer.startReplaceableGroup(1560790985)
                    // The padding element goes between cells only, never after the last cell of a
                    // full row.
                    if (col2 < cellSize2 - 1) {
                        androidx.compose.foundation.layout.b_2.c(
                            androidx.compose.foundation.layout.c_2.p(modifiers, padding2.toFloat()),
                            composer
                        )
                    }
                    composer.end(false)
                    col2++
                }
                // end(false) closes the cell group and end(true) closes the row node; their order
                // must mirror the starts.
                composer.end(false)
                composer.end(true)
                composer.startReplaceableGroup(-315373348)
                // Row spacing is added between rows, not after the last one.
                if (row != gridRows - 1) {
                    androidx.compose.foundation.layout.b_2.c(
                        androidx.compose.foundation.layout.c_2.g(modifiers, spaceBetween2.toFloat()),
                        composer
                    )
                }
                composer.end(false)
                row++
            }
            composer.end(false)
            composer.end(true)
        }
        val scope = composer.endRestartGroup()
        if (scope == null) {
            return
        }
        // Stores the arguments after the defaults above have been applied, together with the
        // original flag words.
        scope.updateScope = GridContentWrapper(gap, numColumns2, cellSize2, padding2, spaceBetween2, spaceAround2, content, modifier2, modifier3)
    }
    /**
     * Same clamping rule as clampFloat, for Long values.
     */
    fun clampLong(value: Long, min: Long, max: Long): Long {
        if (min > max) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
        }

        if (value < min) {
            // Value less than min, use min as coercive
            return min
        }

        return if (value > max) {
            // Value more than max, use max as coercive
            max
        } else value
    }
    /**
     * Maps the whole file read-only from offset 0 to its size. Returns null when the resolver
     * gives no descriptor or an IOException occurs; other exceptions propagate.
     */
    fun mapFileToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
        val contentResolver: ContentResolver = context.contentResolver
        return try {
            // use closes the stream and the descriptor, but the mapped buffer stays readable after
            // the channel is closed.
            contentResolver.openFileDescriptor(uri, "r", null)?.use { fd ->
                FileInputStream(fd.fileDescriptor).use { fileInputStream ->
                    val channel: FileChannel = fileInputStream.channel
                    val size = channel.size()
                    channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
                }
            }
        } catch (ignored: IOException) {
            null
        }
    }
    /**
     * Like writeParcelableArray, except a null list can still write a header int when writeNull is
     * set, and entries are written with flags 0.
     */
    fun writeParcelableList(parcel: Parcel, header: Int, list: List<Parcelable?>?, writeNull: Boolean) {

        if (list == null) {
            if (writeNull) {
                // header or 0 equals header, so only the header int is written, with no count and
                // no length patch.
                parcel.writeInt(header or 0)
            }
            return
        }
        val lengthPos = writeHeader(header, parcel)
        val count = list.size
        parcel.writeInt(count)
        var idx = 0
        while (idx < count) {
            val obj = list[idx]
            if (obj == null) {
                parcel.writeInt(0)
            } else {
                writeParcelableWithLength(parcel, obj, 0)
            }
            ++idx
        }
        patchParcelLength(lengthPos, parcel)
    }
    /**
     * Throws unless the state holds a DpValue; returns its float value.
     */
    fun readFloatState(state: State<*>): Float {
        return (state.value as DpValue).value
    }
}
