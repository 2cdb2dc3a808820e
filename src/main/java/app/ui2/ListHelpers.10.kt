/*
 * Provides static helpers for a composed tab bar and for converting data. drawTab and renderBox
 * emit layout nodes through ComposerImpl, and collectState feeds a ValueFlow into composition
 * state. The remaining helpers handle packed ranges, color alpha, Parcel headers, JSON objects and
 * varargs. The composable helpers follow one sequence: they open a restart group and fold each
 * parameter's change state into a dirty bit set. When nothing changed they skip; otherwise they
 * create or reuse nodes, set policy, locals, key hash and modifier in that order, close their
 * groups and register a restart block. Remembered values are read back in call order, so each
 * helper's sequence of rememberedValue calls must stay the same between compositions.
 */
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

        // Tab label with an animated underline for the current tab and an optional corner badge
        @JvmStatic
        fun drawTab(
            id: ImageSource,
            currentViewingTab: ImageSource,
            isSelected: Boolean,
            color: Long,
            width: Float,
            onClick: (ImageSource) -> Unit,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            // selected is a var because a set defaults bit replaces it with false before use, and
            // the restart block captures the resolved value.
            var selected = isSelected
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(146559922)
            // dirty packs three bits per parameter in call order, starting at bit 1: id in 0xe,
            // currentViewingTab in 0x70, selected in 0x380, color in 0x1c00, width in 0xe000 and
            // onClick in 0x70000. In each slot 2 means unchanged and 4 means changed, and a set
            // defaults bit forces the slot to 6.
            var dirty: Int
            // A parameter is compared through the composer only when its slot in changed is zero,
            // meaning the caller did not already know its state; otherwise the caller's bits are
            // kept as given.
            if ((defaults and 1) != 0) {
                dirty = changed or 6
            } else if ((changed and 0xe) == 0) {
                dirty = (if (composerImpl.changed(id)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((defaults and 2) != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composerImpl.changed(currentViewingTab)) 32 else 16)
            }
            val selectedDefault = defaults and 4
            if (selectedDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composerImpl.changedBoolean(selected)) 256 else 128)
            }
            if ((defaults and 8) != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composerImpl.changedLong(color)) 2048 else 1024)
            }
            if ((defaults and 0x10) != 0) {
                dirty = dirty or 0x6000
            } else if ((0xe000 and changed) == 0) {
                dirty = dirty or (if (composerImpl.changedFloat(width)) 16384 else 8192)
            }
            if ((defaults and 0x20) != 0) {
                dirty = dirty or 196608
            } else if ((0x70000 and changed) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(onClick)) 131072 else 65536)
            }
            // 74898 is 2+16+128+1024+8192+65536, the unchanged value in every slot with bit 0
            // clear. The body is skipped only when that pattern matches and the composer also
            // reports that it may skip.
            if ((dirty and 0x5b6db) == 74898 && composerImpl.skipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                if (selectedDefault != 0) {
                    selected = false
                }
                // isCurrent drives the underline, the bold weight and clickability, so the tab
                // being viewed cannot be clicked again.
                val isCurrent = id == currentViewingTab
                // Tweens over 500 ms to 50 for the current tab and to 0 otherwise; the animated
                // value becomes the underline width further down.
                val badgeWidth = AnimateAsState.animateFloat(
                    if (isCurrent) 50f else 0f, AnimationSpecs.tween(500, 0, null, 6), "", null, composerImpl, 432, 8
                )
                // The transition cycles between the tab background and highlight colors on a 3000
                // ms tween, but its color is applied only to a selected tab.
                val transition = AnimationSpecs.rememberInfiniteTransition(composerImpl)
                var background = AppColors.tabBackground
                val highlight = kotlin.jvm.internal.j_2.x(
                    transition, background, AppColors.tabHighlight,
                    AnimationSpecs.infiniteRepeatable(AnimationSpecs.tween(3000, 0, null, 6), 2, 0L, 4),
                    composerImpl, 29112
                )
                val base = EmptyModifier.INSTANCE
                val boxPolicy = BoxLayouts.boxPolicy(Alignment.BoxStart, false)
                val boxKeyHash = composerImpl.compoundKeyHash
                val boxLocals = composerImpl.currentLocals()
                val boxModifier = kotlin.jvm.internal.j_2.A0(composerImpl, base)
                val nodeConstructor = ComposeNodeFactory.nodeConstructor
                // Node setup runs in a fixed order: check the applier, start a reusable node,
                // create it when inserting or reuse the existing one, then set the measure policy,
                // locals, key hash and modifier.
                val hasApplier = composerImpl.applier is Applier
                if (!hasApplier) {
                    ComposeErrors.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeConstructor)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = ComposeNodeFactory.setMeasurePolicy
                kotlin.jvm.internal.j_2.a1(composerImpl, boxPolicy, setMeasurePolicy)
                val setLocals = ComposeNodeFactory.setLocals
                kotlin.jvm.internal.j_2.a1(composerImpl, boxLocals, setLocals)
                val setKeyHash = ComposeNodeFactory.setKeyHash
                // The key hash is written only on insert or when the remembered hash differs, so
                // an unchanged hash causes no node update.
                if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                    NodeOps.updateKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                }
                val setModifier = ComposeNodeFactory.setModifier
                kotlin.jvm.internal.j_2.a1(composerImpl, boxModifier, setModifier)
                val boxScope = androidx.compose.foundation.layout.a_2.a
                val sized = androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.p(base, width))
                // An unselected tab keeps the plain tab background, while a selected one takes the
                // animated highlight's packed color.
                if (selected) {
                    background = (highlight.value as ColorValue).packed
                }
                val backgrounded = androidx.compose.foundation.a_2.g(sized, background)
                val clickable = id != currentViewingTab
                // The click action is remembered and rebuilt only when onClick or id changes or
                // the slot is still empty, so the same callback instance survives recompositions.
                val clickChanged = composerImpl.changed(onClick) or composerImpl.changed(id)
                var clickAction = composerImpl.rememberedValue()
                val empty = Sentinels.EMPTY
                if (clickChanged || clickAction === empty) {
                    clickAction = TabCallback(2, onClick, id)
                    composerImpl.updateRememberedValue(clickAction)
                }
                @Suppress("UNCHECKED_CAST")
                val clicked = androidx.compose.foundation.a_2.n(backgrounded, clickable, null, clickAction as () -> Unit, 6)
                val spacing = 10f
                val padded = androidx.compose.foundation.layout.b_2.n(clicked, 3f, spacing)
                val columnAlignment = Alignment.CenterHorizontally
                val columnPolicy = ColumnLayouts.columnPolicy(Arrangements.top, columnAlignment, composerImpl, 54)
                val columnKeyHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentLocals()
                val columnModifier = kotlin.jvm.internal.j_2.A0(composerImpl, padded)
                if (!hasApplier) {
                    ComposeErrors.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeConstructor)
                } else {
                    composerImpl.useNode()
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, columnPolicy, setMeasurePolicy)
                kotlin.jvm.internal.j_2.a1(composerImpl, columnLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                    NodeOps.updateKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, columnModifier, setModifier)
                val weight = if (isCurrent) TextWeight.Bold else TextWeight.Normal
                // The flag argument shifts the color slot from 0x1c00 down by three into 0x380,
                // the slot the text call uses for its color argument. For example, a changed color
                // marked 2048 becomes 256.
                TextViews.text(
                    id.label, null, color, Units.sp(16), null, weight, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composerImpl, ((dirty shr 3) and 0x380) or 0xc00, 0, 131026
                )
                val gap = 5f
                androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(base, gap), composerImpl)
                // The replace group keeps slot positions aligned whether or not the underline is
                // emitted, and each start is matched by end(false).
                composerImpl.startReplaceGroup(-1607745240)
                if (isCurrent) {
                    val underline = androidx.compose.foundation.layout.c_2.g(
                        androidx.compose.foundation.layout.c_2.p(base, (badgeWidth.value as DpValue).value), gap
                    )
                    // The draw block is remembered by color, so a new ColorDrawBlock is built only
                    // when the color changes.
                    val colorChanged = composerImpl.changed(ColorValue(color))
                    var drawBlock = composerImpl.rememberedValue()
                    if (colorChanged || drawBlock === empty) {
                        drawBlock = ColorDrawBlock(color, 4)
                        composerImpl.updateRememberedValue(drawBlock)
                    }
                    androidx.compose.foundation.a_2.a(underline, drawBlock as ColorDrawBlock, composerImpl, 0)
                }
                composerImpl.end(false)
                androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(base, gap), composerImpl)
                // Closes the column node; the later end(true) closes the outer box after the
                // optional badge is added.
                composerImpl.end(true)
                composerImpl.startReplaceGroup(-861878600)
                // A selected tab also gets a badge drawn by CanvasArcDrawer, aligned to the box
                // start and offset by -7 and 10.
                if (selected) {
                    androidx.compose.foundation.a_2.a(
                        androidx.compose.foundation.layout.b_2.j(
                            boxScope.a(androidx.compose.foundation.layout.c_2.m(base, spacing), Alignment.Start),
                            -7f, spacing
                        ),
                        CanvasArcDrawer.INSTANCE, composerImpl, 48
                    )
                }
                composerImpl.end(false)
                composerImpl.end(true)
            }
            // The restart block captures every argument plus the caller's original changed and
            // defaults, so the runtime can rerun drawTab with the same inputs.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = DrawTabRestart(id, currentViewingTab, selected, color, width, onClick, changed, defaults)
            }
        }

        // Clamps both ends of a packed range to [0, maxIndex]
        @JvmStatic
        fun clampPacked(value: Long, maxIndex: Int): Long {
            // The start sits in the high 32 bits, and the end is read through PackedRange.end. For
            // example, start 5 and end 12 with maxIndex 10 clamp to 5 and 10 and are repacked. A
            // value already in range is returned unchanged without repacking.
            val start = (value shr 32).toInt()
            val clampedStart = clampInt(start, 0, maxIndex)
            val clampedEnd = clampInt(PackedRange.end(value), 0, maxIndex)
            if (clampedStart == start && clampedEnd == PackedRange.end(value)) {
                return value
            }
            return packRange(clampedStart, clampedEnd)
        }

        @JvmStatic
        fun scaleAlpha(value: Long, factor: Float): Long {
            // A NaN factor, or one of 1 or more, returns the color as is, so alpha is never
            // raised. Otherwise alpha 0.8 with factor 0.5 becomes 0.4.
            if (factor.toFloat().isNaN() || factor.toFloat() >= 1f) return value
            val result = ColorValue.copyAlpha(value, ColorValue.alpha(value) * factor)
            return result
        }

        // Writes a header with a zero length placeholder and returns the position after it
        @JvmStatic
        fun writeHeader(arrangement: Int, parcel: Parcel): Int {
            // OR with -65536 sets the upper 16 bits to ones and keeps the low 16 bits of
            // arrangement, so arrangement 5 is written as 0xFFFF0005.
            parcel.writeInt(arrangement or -65536)
            // The zero int reserves room for a length, and the returned position is just after it,
            // where the body begins.
            parcel.writeInt(0)
            return parcel.dataPosition()
        }

        @JvmStatic
        fun jsonToBundle(json: JSONObject?): Bundle? {
            // A null object maps to a null Bundle; the recursive calls below pass null for array
            // entries that are not objects.
            if (json == null) return null
            val keys: Iterator<String> = json.keys()
            val bundle = Bundle()
            while (keys.hasNext()) {
                val key = keys.next()
                // Keys come from json itself, so opt is not null here. An explicit JSON null comes
                // back as JSONObject.NULL, matches no branch and is logged as unsupported.
                val jsonValue = json.opt(key) ?: continue
                // org.json parses numbers as Integer, Long or Double, which these branches cover;
                // any other Number type reaches the else branch and is only logged.
                when (jsonValue) {
                    is Boolean -> bundle.putBoolean(key, jsonValue)
                    is Double -> bundle.putDouble(key, jsonValue)
                    is Int -> bundle.putInt(key, jsonValue)
                    is Long -> bundle.putLong(key, jsonValue)
                    is String -> bundle.putString(key, jsonValue)
                    is JSONArray -> {
                        val jsonArray: JSONArray = jsonValue
                        val length: Int
                        // An empty array is skipped, so its key is absent from the Bundle.
                        if (jsonValue.length() == 0) continue


                        var arrayType: Any? = null // The first non-null element of the array
                        length = jsonArray.length()
                        // The first non-null element fixes the type for the whole array, and every
                        // later element is converted to that type whatever it holds.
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

                        // Null entries stay null in the Bundle array. An entry that is not an
                        // object gives null from optJSONObject, which the recursive call maps to
                        // null.
                        if (arrayType is JSONObject) {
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
                            // optDouble turns nulls and non-numeric entries into NaN, so an array
                            // such as [1, "a"] becomes [1.0, NaN].
                            val doubleArray = DoubleArray(jsonArray.length())
                            for (i in doubleArray.indices) {
                                doubleArray[i] = jsonArray.optDouble(i)
                            }
                            bundle.putDoubleArray(key, doubleArray)
                        } else if (arrayType is CharSequence) {
                            // Null entries stay null, and other non-string entries are stored in
                            // their string form through optString.
                            val stringArray = arrayOfNulls<String>(length)
                            for (i in stringArray.indices) {
                                stringArray[i] =
                                    if (jsonArray.isNull(i)) null else jsonArray.optString(i)
                            }
                            bundle.putStringArray(key, stringArray)
                        } else if (arrayType is Boolean) {
                            // optBoolean gives false for nulls and for entries that are neither
                            // booleans nor "true"/"false" strings.
                            val booleanArray = BooleanArray(length)
                            for (i in 0..<length) {
                                booleanArray[i] = jsonArray.optBoolean(i)
                            }
                            bundle.putBooleanArray(key, booleanArray)
                        } else {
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
        fun readFloat(value: ListState<*>): Float {
            // Any Number held by the state is converted to Float; a null or non-Number value makes
            // the cast throw.
            val result = (value.value as Number).toFloat()
            return result
        }

        @JvmStatic
        fun renderBox(modifier: UiModifier, content: (Composer, Int) -> Unit, composer: Composer, changed: Int, defaults: Int) {
            var boxModifier = modifier
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-1177876616)
            // Only two slots are used: modifier in 0xe and content in 0x70, with the same 2/4/6
            // encoding as drawTab.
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
            // 18 is 2+16, meaning both slots are unchanged, and bit 0 must also be clear for the
            // skip.
            if ((dirty and 0x13) == 18 && composerImpl.skipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                if (modifierDefault != 0) {
                    boxModifier = EmptyModifier.INSTANCE
                }
                val policy = ContentMeasureRule.INSTANCE
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocals()
                val materialized = kotlin.jvm.internal.j_2.A0(composerImpl, boxModifier)
                val nodeConstructor = ComposeNodeFactory.nodeConstructor
                // Only content's slot survives the shifts and masks: dirty bits 0x70 end up in
                // 0x380 and are shifted back into 0xe for the call. For example, dirty 0x12 gives
                // (0x12 shr 3) and 0xe = 2, so contentFlags is (2 shl 6) or 6 = 134 and content
                // receives 2.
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
                // content runs while the node is open, so everything it emits becomes a child of
                // this box; end(true) then closes the node.
                content(composerImpl, (contentFlags shr 6) and 0xe)
                composerImpl.end(true)
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                // The restart block reruns renderBox with the resolved modifier and the caller's
                // original changed and defaults.
                scope.updateBlock = ContentRestart(boxModifier, content, changed, defaults, 1)
            }
        }

        // Collects the flow into a remembered state holder
        @JvmStatic
        fun collectState(state: ValueFlow, composer: Composer): MutableListState<Any?> {
            // Three remembered values are read in order: the collect block, the state holder and
            // the producer. The calls must keep this order so that each read hits its own slot.
            val context = EmptyContext.INSTANCE
            // initial is used only when the holder is first created; on later compositions this
            // read has no effect on the result.
            val initial = state.value
            val composerImpl = composer as ComposerImpl
            val blockChanged = composerImpl.changedInstance(context) or composerImpl.changedInstance(state)
            var collectBlock = composerImpl.rememberedValue()
            val empty = Sentinels.EMPTY
            // A new collect block is built when the context or flow instance changes, or on first
            // composition.
            if (blockChanged || collectBlock === empty) {
                collectBlock = CollectFlowBlock(context, state, null)
                composerImpl.updateRememberedValue(collectBlock)
            }
            val block = collectBlock as CollectFlowBlock
            var holder = composerImpl.rememberedValue()
            // The holder is created once and never replaced, even when state changes, so the
            // returned object stays the same across recompositions.
            if (holder === empty) {
                holder = createStateHolderDefault(initial)
                composerImpl.updateRememberedValue(holder)
            }
            @Suppress("UNCHECKED_CAST")
            val result = holder as MutableListState<Any?>
            // The producer is rebuilt only when the collect block instance changes, so it follows
            // the same flow changes that rebuild that block.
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
            // With no arguments this returns a fresh empty list; otherwise the list is built from
            // elements through ArrayCollection, in argument order.
            val arrayList = if (elements.isEmpty()) ArrayList() else ArrayList(ArrayCollection(elements, true))

            return arrayList
        }
    }
}
