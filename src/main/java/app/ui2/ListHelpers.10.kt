package app.ui2

import android.os.Bundle
import android.os.Parcel
import app.ui3.CanvasArcDrawer
import app.ui3.DrawTabRestart
import app.ui3.ImageSource
import app.ui3.TabCallback
import app.ui7.Alignment
import app.ui8.ComposeNodeFactory
import animation.AnimateAsState
import collections.ArrayCollection
import context.EmptyContext
import dimens.DpValue
import draw.ColorDrawBlock
import effects.Effects
import errors.ComposeErrors
import failures.Completion
import failures.FailureSource
import flow.ValueFlow
import graphics.ColorValue
import layout.Arrangements
import layout.BoxLayouts
import layout.ColumnLayouts
import logging.Logger
import material.TextViews
import nodeops.NodeOps
import org.json.JSONArray
import org.json.JSONObject
import paths.PathKey
import policies.ContentMeasureRule
import restart.ContentRestart
import runtime.Applier
import runtime.CollectFlowBlock
import runtime.Composer
import runtime.ComposerImpl
import runtime.ListState
import runtime.MutableListState
import runtime.ProduceStateBlock
import sentinels.Sentinels
import specs.AnimationSpecs
import text.TextWeight
import textrange.PackedRange
import theme.AppColors
import uicore.EmptyModifier
import uicore.UiModifier
import units.Units
import java.util.ArrayList

abstract class ListHelpers {

    abstract fun onFailure(onError: FailureSource, throwable: Throwable, completion: Completion)

    abstract fun resolveValue(): Any?

    abstract fun matches(path: PathKey): Boolean

    companion object {

        // Clamps both ends of a packed range to [0, maxIndex]
        @JvmStatic
        fun clampPacked(value: Long, maxIndex: Int): Long {
            // The start sits in the high 32 bits. For maxIndex 5, a range of (7, 3) becomes (5,
            // 3), so start is not forced to stay at or below end.
            val start = (value shr 32).toInt()
            val clampedStart = clampInt(start, 0, maxIndex)
            val clampedEnd = clampInt(PackedRange.end(value), 0, maxIndex)
            // Returns the same value when nothing was clamped, with no repacking.
            if (clampedStart == start && clampedEnd == PackedRange.end(value)) {
                return value
            }
            return packRange(clampedStart, clampedEnd)
        }

        @JvmStatic
        fun scaleAlpha(value: Long, factor: Float): Long {
            // NaN, or a factor of 1 or above, leaves the color untouched, so this can only lower
            // alpha. For example, alpha 0.8 with factor 0.5 gives 0.4.
            if (factor.toFloat().isNaN() || factor.toFloat() >= 1f) return value
            val result = ColorValue.copyAlpha(value, ColorValue.alpha(value) * factor)
            return result
        }

        // Writes a header with a zero length placeholder and returns the position after it
        @JvmStatic
        fun writeHeader(arrangement: Int, parcel: Parcel): Int {
            // ORing with -65536 (0xFFFF0000) sets the upper 16 bits, so only the low 16 bits of
            // arrangement survive. The second int reserves room for a length.
            parcel.writeInt(arrangement or -65536)
            parcel.writeInt(0)
            // Returns the position just past the placeholder, where the body begins.
            return parcel.dataPosition()
        }

        @JvmStatic
        fun jsonToBundle(json: JSONObject?): Bundle? {
            // A null object maps to null, not to an empty bundle.
            if (json == null) return null
            val keys: Iterator<String> = json.keys()
            val bundle = Bundle()
            while (keys.hasNext()) {
                val key = keys.next()
                // Only skips absent values. A JSON null comes back as JSONObject.NULL, which falls
                // through to the unsupported-type log.
                val jsonValue = json.opt(key) ?: continue
                when (jsonValue) {
                    is Boolean -> bundle.putBoolean(key, jsonValue)
                    is Double -> bundle.putDouble(key, jsonValue)
                    is Int -> bundle.putInt(key, jsonValue)
                    is Long -> bundle.putLong(key, jsonValue)
                    is String -> bundle.putString(key, jsonValue)
                    is JSONArray -> {
                        val jsonArray: JSONArray = jsonValue
                        val length: Int
                        // An empty array is dropped, so the key is missing from the bundle.
                        if (jsonValue.length() == 0) continue


                        var arrayType: Any? = null // The first non-null element of the array
                        length = jsonArray.length()
                        for (i in 0..<length) {
                            if (!jsonArray.isNull(i)) {
                                arrayType = jsonArray.opt(i)
                                // Found the array type
                                break
                            }
                        }

                        // The array can't define the type
                        if (arrayType == null) {
                            Logger.log(
                                "Expected JSONArray with at least 1 non-null element for key:$key"
                            )
                            continue
                        }

                        // The first non-null element fixes the type for the whole array, and the
                        // other elements are coerced to it. In a number array a non-numeric entry
                        // becomes NaN, and in a boolean array it becomes false.
                        if (arrayType is JSONObject) {
                            // Null entries, and entries that are not objects, stay null in the
                            // bundle array.
                            val bundleArray = arrayOfNulls<Bundle>(length)
                            for (i in bundleArray.indices) {
                                bundleArray[i] =
                                    if (jsonArray.isNull(i)) null else this.jsonToBundle(
                                        jsonArray.optJSONObject(
                                            i
                                        )
                                    )
                            }
                            bundle.putParcelableArray(key, bundleArray)
                        } else if (arrayType is Number) {
                            val doubleArray = DoubleArray(jsonArray.length())
                            for (i in doubleArray.indices) {
                                doubleArray[i] = jsonArray.optDouble(i)
                            }
                            bundle.putDoubleArray(key, doubleArray)
                        } else if (arrayType is CharSequence) {
                            val stringArray = arrayOfNulls<String>(length)
                            for (i in stringArray.indices) {
                                stringArray[i] =
                                    if (jsonArray.isNull(i)) null else jsonArray.optString(i)
                            }
                            bundle.putStringArray(key, stringArray)
                        } else if (arrayType is Boolean) {
                            val booleanArray = BooleanArray(length)
                            for (i in 0..<length) {
                                booleanArray[i] = jsonArray.optBoolean(i)
                            }
                            bundle.putBooleanArray(key, booleanArray)
                        } else {
                            // Nested arrays and other element types are logged, and the key is
                            // dropped.
                            Logger.log(
                                String.format(
                                    "JSONArray with unsupported type %s for key:%s",
                                    arrayType.javaClass.canonicalName,
                                    key
                                )
                            )
                        }
                    }
                    is JSONObject -> bundle.putBundle(key, this.jsonToBundle(jsonValue as JSONObject?))
                    else -> Logger.log("Unsupported type for key:$key")
                }
            }
            return bundle
        }

        @JvmStatic
        fun renderBox(modifier: UiModifier, content: (Composer, Int) -> Unit, composer: Composer, changed: Int, defaults: Int) {
            var boxModifier = modifier
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-1177876616)
            val modifierDefault = defaults and 1
            var dirty: Int
            if (modifierDefault != 0) {
                dirty = changed or 6
            } else if ((changed and 6) == 0) {
                dirty = (if (composerImpl.changed(boxModifier)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((defaults and 2) != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(content)) 32 else 16)
            }
            // 18 is 0x12. The modifier slot must read 2 and the content slot 16, both unchanged,
            // with bit 0 clear.
            if ((dirty and 0x13) == 18 && composerImpl.skipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                // Defaulted after the skip check. The restart block keeps this replaced modifier.
                if (modifierDefault != 0) {
                    boxModifier = EmptyModifier.INSTANCE
                }
                val policy = ContentMeasureRule.INSTANCE
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocals()
                val materialized = kotlin.jvm.internal.j_2.A0(composerImpl, boxModifier)
                val nodeConstructor = ComposeNodeFactory.nodeConstructor
                // After the shifts and masks only the content slot survives. This reduces to
                // ((dirty shr 3) and 0xe) shl 6, plus 6 in the low bits. For example, dirty bits
                // 0x10 (content unchanged) pass 2 to content, and 0x20 passes 4.
                val contentFlags =
                    (((((dirty shl 3) and 0x70) or (((dirty shr 3) and 0xe) or 0x180)) shl 6) and 0x380) or 6
                if (composerImpl.applier !is Applier) {
                    ComposeErrors.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeConstructor)
                } else {
                    composerImpl.useNode()
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, policy, ComposeNodeFactory.setMeasurePolicy)
                kotlin.jvm.internal.j_2.a1(composerImpl, locals, ComposeNodeFactory.setLocals)
                val setKeyHash = ComposeNodeFactory.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    NodeOps.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, materialized, ComposeNodeFactory.setModifier)
                // Hands content its own slot as slot 0. The 6 added above is dropped by the shift.
                content(composerImpl, (contentFlags shr 6) and 0xe)
                composerImpl.end(true)
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ContentRestart(boxModifier, content, changed, defaults, 1)
            }
        }

        // Collects the flow into a remembered state holder
        @JvmStatic
        fun collectState(state: ValueFlow, composer: Composer): MutableListState<Any?> {
            val context = EmptyContext.INSTANCE
            val initial = state.value
            val composerImpl = composer as ComposerImpl
            val blockChanged = composerImpl.changedInstance(context) or composerImpl.changedInstance(state)
            // Three remembered slots are read in a fixed order: collector, holder, producer.
            // Reordering them would hand each read another slot's value.
            var collectBlock = composerImpl.rememberedValue()
            val empty = Sentinels.EMPTY
            if (blockChanged || collectBlock === empty) {
                collectBlock = CollectFlowBlock(context, state, null)
                composerImpl.updateRememberedValue(collectBlock)
            }
            val block = collectBlock as CollectFlowBlock
            var holder = composerImpl.rememberedValue()
            // The holder is seeded with the flow's value only once. A new flow does not reset it,
            // and later values arrive only through the producer.
            if (holder === empty) {
                holder = createStateHolderDefault(initial)
                composerImpl.updateRememberedValue(holder)
            }
            @Suppress("UNCHECKED_CAST")
            val result = holder as MutableListState<Any?>
            val producerChanged = composerImpl.changedInstance(block)
            var producer = composerImpl.rememberedValue()
            if (producerChanged || producer === empty) {
                producer = ProduceStateBlock(block, result, null)
                composerImpl.updateRememberedValue(producer)
            }
            Effects.launched(state, context, producer as ProduceStateBlock, composerImpl)
            return result
        }

        @JvmStatic
        fun toArrayList(vararg elements: Any?): ArrayList<Any?> {
            // An empty call returns a new empty list without wrapping the array.
            val arrayList = if (elements.isEmpty()) ArrayList() else ArrayList(ArrayCollection(elements, true))

            return arrayList
        }
    }
}
