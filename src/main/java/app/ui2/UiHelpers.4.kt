package app.ui2

import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.JsonWriter
import androidx.compose.foundation.layout.FillElement
import com.google.android.gms.internal.ads.zzfgm
import java.io.IOException
import java.io.StringWriter
import java.util.AbstractMap
import java.util.ArrayList
import java.util.NoSuchElementException
import org.json.JSONObject
import app.render.ActionLambda
import app.actions.WordsAction
import app.box.BoxLayout
import app.callbacks.ValueChangeCallback
import app.checks.Checks
import app.collections.ListUtils
import app.compose.ComposerUtils
import app.composition.EmptyValue
import app.config.Property_RemoteConfigData
import app.flow.FlowSource
import app.flow.PredicateCollector
import app.flowinternal.AbortFlowException
import app.flowinternal.NullSymbol
import app.graphics.ColorFilterValue
import app.graphics.ColorFilters
import app.graphics.ColorScheme
import app.hashing.IntHashing
import app.input.ColorSchemeValue
import app.ui4.ComposeNodeKey
import app.keys.StateContent
import app.lambdas.ComposableLambdaHelper
import app.ui7.Alignment
import app.ui7.BoxSupport
import app.ui7.LayoutHelper
import app.layout.PaddingValuesHelper
import app.ui7.PlacementHelper
import app.lazy.LazyLayouts
import app.logging.LogUtil
import app.markers.MutableListMarker
import app.markers.MutableMapMarker
import app.markers.ReadOnlyMarker
import app.material.ChatColors
import app.material.SwitchDefaults
import app.material.TextComponents
import app.material.TextFieldHelper
import app.modifier.ModifierCompanion
import app.ui8.ComposeNodeFactory
import app.ui5.ColorKeys
import app.runtime.ApplierNode
import app.runtime.Composer
import app.runtime.ComposerImpl
import app.runtime.MutableState
import app.scroll.ScrollHelper
import shape.corner.RoundedShapes
import app.spans.ListHelpers
import app.spans.SpanRange
import app.spans.TextStyleValue
import app.text.TextWeight
import app.theme.AppColors
import app.ui3.DispatchingAction
import app.upload.ImageUploader
import app.generation.AppUtils

abstract class UiHelpers {
    companion object {
        val USER_VERIFYING_AUTHENTICATOR_KEY: Property_RemoteConfigData =
            Property_RemoteConfigData("is_user_verifying_platform_authenticator_available", 1L)

        var colorScheme: ColorScheme? = null

        /**
         * Values marked read-only are rejected unless they also carry the mutable-list marker. A
         * null value is returned as null.
         */
        fun asMutableList(value: Any?): List<Any>?
        {
            if (value is ReadOnlyMarker && value !is MutableListMarker) {
                throwCastError(value, "kotlin.collections.MutableList")
                throw NullPointerException()
            }
            try {
                return value as List<Any>?
            } catch (e: ClassCastException) {
                Checks.sanitizeStackTrace(UiHelpers::class.java.name, e)
                throw e
            }
        }

        /**
         * The range is a packed long holding a start and an end. The loop starts at the span that
         * contains the start and stops at the first span that begins at or after the end. This
         * relies on the list being ordered by span start. Zero-length spans are skipped, so action
         * never sees start == end.
         */
        fun forEachInRange(list: ArrayList<*>, range: Long, action: (SpanRange) -> Unit) {
            var index = indexOfRangeContaining(ListHelpers.start(range), list)
            val size = list.size
            while (index < size) {
                val span = list[index] as SpanRange
                if (span.start >= ListHelpers.end(range)) {
                    break
                }
                if (span.start != span.end) {
                    action.invoke(span)
                }
                index++
            }
        }

        /**
         * This always throws. The message names the runtime class of the value, or "null", and the
         * target type.
         */
        fun throwCastError(value: Any?, className: String): Nothing
        {
            val message = BoxLayout.concat(if (value == null) "null" else value.javaClass.name, " cannot be cast to ", className)
            val exception = ClassCastException(message)
            Checks.sanitizeStackTrace(UiHelpers::class.java.name, exception)
            throw exception
        }


        // Packs two floats into one long: the first in the high 32 bits, the second in the low 32 bits.
        fun packFloats(first: Float, second: Float): Long {
            // Raw bits are used, so NaN payloads and -0f keep their exact bit patterns.
            val high = java.lang.Float.floatToRawIntBits(first).toLong()
            // The mask is needed because toLong sign-extends. A negative second float would
            // otherwise set all of the high 32 bits. Example: packFloats(1f, 2f) =
            // 0x3F800000_40000000.
            return java.lang.Float.floatToRawIntBits(second).toLong() and 0xffffffffL or (high shl 32)
        }

        /**
         * This works like asMutableList: a value marked read-only without the mutable-map marker
         * is rejected, and null passes through.
         */
        fun asMutableMap(map: AbstractMap<Any?, Any?>?): MutableMap<Any?, Any?>? {
            if (map is ReadOnlyMarker && map !is MutableMapMarker) {
                throwCastError(map, "kotlin.collections.MutableMap")
                throw NullPointerException()
            }
            return map
        }

        suspend fun firstMatching(flow: FlowSource, predicate: suspend (Any?) -> Boolean): Any? {
            // NullSymbol is a sentinel, so a matching element that is itself null can be told
            // apart from "no match".
            val result = kotlin.jvm.internal.w_2()
            result.a = NullSymbol.INSTANCE
            val collector = PredicateCollector(predicate, result)
            try {
                flow.collect(collector)
            } catch (e: AbortFlowException) {
                // An abort owned by this collector means a match was found and collection stopped
                // early. An abort from any other collector is not ours and is rethrown.
                if (e.owner !== collector) {
                    throw e
                }
            }
            val found = result.a
            // If the flow ends without a match, or is empty, NoSuchElementException is thrown
            // instead of returning a value.
            if (found === NullSymbol.INSTANCE) {
                throw NoSuchElementException("Expected at least one element matching the predicate $predicate")
            }
            return found
        }

        /**
         * A null input gives null. An IOException while writing is logged and also gives null,
         * never partial JSON.
         */
        fun toJsonString(value: zzfgm?): String? {
            var json: String? = null
            if (value != null) {
                val writer = StringWriter()
                try {
                    val jsonWriter = JsonWriter(writer)
                    writeValue(jsonWriter, value)
                    // The writer is closed before the buffer is read, so all pending output is
                    // flushed into it.
                    jsonWriter.close()
                } catch (e: IOException) {
                    LogUtil.error("Error when writing JSON.", e)
                    return json
                }
                json = writer.toString()
            }
            return json
        }

        fun throwIndexOverflow(): Nothing {
            throw ArithmeticException("Index overflow has happened.")
        }
    }
}
