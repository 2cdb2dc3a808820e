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
    fun clampFloat(value: Float, min: Float, max: Float): Float {
        // min equal to max is allowed and always returns that value. A NaN value fails both
        // comparisons and comes back unchanged.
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
    fun interleave(first: String, second: String): String {
        val diff = first.length - second.length
        // first must be the same length as second or exactly one longer; "ace" and "bd" give
        // "abcde", and two empty strings give "".
        require(diff in 0..1) { "Invalid input received" }

        // This is the exact output length, so the builder never grows.
        val maxLength = first.length + second.length
        return buildString(maxLength) {
            for (i in first.indices) {
                append(first[i])
                if (second.length > i) {
                    append(second[i])
                }
            }
        }
    }
    fun packFloats4(a: Float, b: Float): Long {
        // The first float fills the high 32 bits, the second the low 32 bits.
        val aInt = java.lang.Float.floatToRawIntBits(a).toLong()
        // Raw bits keep NaN payloads exactly as they are.
        val bInt = java.lang.Float.floatToRawIntBits(b).toLong()

        // The mask stops a negative b from sign-extending over a. For example, 1f and -1f give
        // 0x3F800000BF800000.
        return aInt shl 32 or (bInt and 0xFFFFFFFFL)
    }
    fun clampInt(value: Int, min: Int, max: Int): Int {
        if (min > max) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
        }
        return if (value < min) min else if (value > max) max else value
    }
    fun removeKey(ctx: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
        // A single element is a context holding only itself, so a matching key leaves an empty
        // context.
        return if (ctx.key == key) EmptyCoroutineContext else ctx
    }
    fun writeParcelableArray(parcel: Parcel, header: Int, flags: Array<Parcelable?>?, objectStart: Int) {
        // A null array writes nothing at all, not even the header.
        if (flags == null) {
            return
        }

        // The position returned here is handed to patchParcelLength after all elements are
        // written; every write for this entry must happen between the two calls.
        val lengthPos = writeHeader(header, parcel)
        val count = flags.size
        parcel.writeInt(count)
        var idx = 0
        while (idx < count) {
            val obj = flags[idx]
            if (obj == null) {
                // A 0 stands in for a null slot, so the count and positions still line up.
                parcel.writeInt(0)
            } else {
                writeParcelableWithLength(parcel, obj, objectStart)
            }
            ++idx
        }
        patchParcelLength(lengthPos, parcel)
    }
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
    fun mapFileToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
        val contentResolver: ContentResolver = context.contentResolver
        return try {
            // A null descriptor from the provider and any IOException, including a missing file,
            // both give null.
            contentResolver.openFileDescriptor(uri, "r", null)?.use { fd ->
                FileInputStream(fd.fileDescriptor).use { fileInputStream ->
                    val channel: FileChannel = fileInputStream.channel
                    val size = channel.size()
                    // The read-only mapping stays usable after the stream and channel are closed;
                    // writing to it throws ReadOnlyBufferException.
                    channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
                }
            }
        } catch (ignored: IOException) {
            null
        }
    }
    fun writeParcelableList(parcel: Parcel, header: Int, list: List<Parcelable?>?, writeNull: Boolean) {

        if (list == null) {
            // With writeNull set, a null list writes only the header int and no count.
            if (writeNull) {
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
                // Elements are always written with flags 0.
                writeParcelableWithLength(parcel, obj, 0)
            }
            ++idx
        }
        patchParcelLength(lengthPos, parcel)
    }
}
