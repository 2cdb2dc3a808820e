/*
 * Builds, through direct Composer calls, an editor for a list of negative words, and also holds
 * small helpers used elsewhere: checked casts to mutable collections, a walk over span ranges,
 * JSON reading and writing, float packing and a first-match search over a flow. NegativeWordsField
 * keeps one remembered text state and passes negativeWords, removeWord and onChange into the
 * action and callback objects it builds, so the panel code itself never edits the list. Its node
 * blocks open with startReusableNode and close with end(true) in nested order, so each open needs
 * a matching close in the same pass. Both collection casts share throwCastError, which raises a
 * ClassCastException after handing it to Checks.sanitizeStackTrace.
 */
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

/**
 * Has only a companion object, so every member is reached as UiHelpers.name without an instance.
 */
abstract class UiHelpers {
    companion object {
        /**
         * The key string and 1L are passed to Property_RemoteConfigData as they stand; nothing
         * else in this file reads this property.
         */
        val USER_VERIFYING_AUTHENTICATOR_KEY: Property_RemoteConfigData =
            Property_RemoteConfigData("is_user_verifying_platform_authenticator_available", 1L)

        /**
         * Starts as null and is neither set nor read anywhere in this file.
         */
        var colorScheme: ColorScheme? = null
        /**
         * Emits the whole panel inside one restart group: an outer column, a panel column inside
         * it, a header row with the title and a clear control, the word list area, a box with the
         * text field and add button, and the help label. The emptiness of negativeWords drives the
         * clear text colour, the icon tint and the list area's size argument. The changed value is
         * forwarded unchanged to ActionLambda and to the restart scope.
         */
        fun NegativeWordsField(
            negativeWords: List<String?>,
            removeWord: (Any?) -> Unit,
            onChange: (Any?) -> Unit,
            composer: Composer,
            changed: Int
        ) {
            val composerImpl = composer as ComposerImpl
            // The composer matches this call's slots by this group key across recompositions, so
            // changing it drops the remembered text state stored below.
            composerImpl.startRestartGroup(-1779380681)
            // On the first composition the slot holds EmptyValue.INSTANCE, so a state holder
            // seeded with an empty string is created and stored; later passes reuse it, which
            // keeps typed text across recompositions.
            var remembered = composerImpl.rememberedValue()
            if (remembered === EmptyValue.INSTANCE) {
                remembered = createStateHolderDefault("")
                composerImpl.updateRememberedValue(remembered)
            }
            val inputState = remembered as MutableState<String>
            val modifier = ModifierCompanion.INSTANCE
            val verticalArrangement = Alignment.TOP
            val horizontalAlignment = ImageUploader.COLUMN_START
            // The same top arrangement and start alignment pair also builds the inner panel's
            // policy.
            val columnPolicy = LayoutHelper.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composerImpl, 0)
            val keyHash = composerImpl.compoundKeyHash
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = kotlin.jvm.internal.j_2.A0(composerImpl, modifier)
            val constructor = ComposeNodeFactory.CONSTRUCTOR
            // Checked once and reused for all five node blocks; if the applier is not an
            // ApplierNode, invalidApplier is called and a NullPointerException is thrown before
            // any node is emitted.
            val validApplier = composerImpl.applier is ApplierNode
            if (!validApplier) {
                ComposerUtils.invalidApplier()
                throw NullPointerException()
            }
            // Each node block follows one order: start a reusable node, create it while inserting
            // or reuse the existing one otherwise, then set the measure policy, composition
            // locals, key hash and modifier. A later end(true) closes it.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = ComposeNodeFactory.SET_MEASURE_POLICY
            kotlin.jvm.internal.j_2.a1(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocals = ComposeNodeFactory.SET_RESOLVED_LOCALS
            kotlin.jvm.internal.j_2.a1(composerImpl, localMap, setLocals)
            val setKeyHash = ComposeNodeFactory.SET_COMPOSITE_KEY_HASH
            // The key hash is written only while inserting or when the stored slot value differs
            // from it, so an unchanged hash skips the update.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                ComposeNodeKey.updateCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            val setModifier = ComposeNodeFactory.SET_MODIFIER
            kotlin.jvm.internal.j_2.a1(composerImpl, materialized, setModifier)
            val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.c
            // This radius of 15 is shared by the panel, the list area, the text field's shape and
            // the help label, so changing it reshapes all four together.
            val cornerRadius = 15f
            val clippedPanel = androidx.compose.ui.draw.a_2.b(fillMaxWidth, AppUtils.roundedCornerShape(cornerRadius))
            val panelColor = AppColors.panelBackground
            val panelBackground = androidx.compose.foundation.a_2.g(clippedPanel, panelColor)
            // This value of 5 is reused for the panel, the clear control, the list area and the
            // spacers on either side of the list.
            val spacing = 5f
            val panelModifier = androidx.compose.foundation.layout.b_2.m(panelBackground, spacing)
            val panelPolicy = LayoutHelper.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composerImpl, 0)
            val panelKeyHash = composerImpl.compoundKeyHash
            val panelLocals = composerImpl.currentCompositionLocalMap()
            val panelMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, panelModifier)
            if (!validApplier) {
                ComposerUtils.invalidApplier()
                throw NullPointerException()
            }
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, panelPolicy, setMeasurePolicy)
            kotlin.jvm.internal.j_2.a1(composerImpl, panelLocals, setLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != panelKeyHash) {
                ComposeNodeKey.updateCompositeKeyHash(panelKeyHash, composerImpl, panelKeyHash, setKeyHash)
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, panelMaterialized, setModifier)
            val headerModifier = androidx.compose.foundation.layout.c_2.f(modifier)
            val spaceBetween = Alignment.SPACE_BETWEEN
            val centerVertically = ImageUploader.ROW_CENTER
            // The header row's two children are the title text and the clear control row, laid out
            // by a policy built from Alignment.SPACE_BETWEEN and ImageUploader.ROW_CENTER.
            val headerPolicy = PlacementHelper.rowMeasurePolicy(spaceBetween, centerVertically, composerImpl, 54)
            val headerKeyHash = composerImpl.compoundKeyHash
            val headerLocals = composerImpl.currentCompositionLocalMap()
            val headerMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, headerModifier)
            if (!validApplier) {
                ComposerUtils.invalidApplier()
                throw NullPointerException()
            }
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, headerPolicy, setMeasurePolicy)
            kotlin.jvm.internal.j_2.a1(composerImpl, headerLocals, setLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != headerKeyHash) {
                ComposeNodeKey.updateCompositeKeyHash(headerKeyHash, composerImpl, headerKeyHash, setKeyHash)
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, headerMaterialized, setModifier)
            val headerWeight = TextWeight.HEADER
            TextComponents.text("NEGATIVE WORDS", modifier, 0L, ListUtils.sp(12), null, headerWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null, composerImpl, 199734, 0, 131028)
            val pillSize = 90f
            val clippedClear = androidx.compose.ui.draw.a_2.b(modifier, AppUtils.roundedCornerShape(pillSize))
            val fieldColor = AppColors.fieldBackground
            // What tapping the clear control does is decided by DispatchingAction, which receives
            // 4, negativeWords and removeWord; this method only wires it in.
            val clearModifier = androidx.compose.foundation.layout.b_2.m(androidx.compose.foundation.a_2.n(androidx.compose.foundation.a_2.g(clippedClear, fieldColor), false, null,
                DispatchingAction(4, negativeWords, removeWord), 7), spacing)
            val clearPolicy = PlacementHelper.rowMeasurePolicy(Alignment.START, ImageUploader.ROW_TOP, composerImpl, 0)
            val clearKeyHash = composerImpl.compoundKeyHash
            val clearLocals = composerImpl.currentCompositionLocalMap()
            val clearMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, clearModifier)
            if (!validApplier) {
                ComposerUtils.invalidApplier()
                throw NullPointerException()
            }
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, clearPolicy, setMeasurePolicy)
            kotlin.jvm.internal.j_2.a1(composerImpl, clearLocals, setLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != clearKeyHash) {
                ComposeNodeKey.updateCompositeKeyHash(clearKeyHash, composerImpl, clearKeyHash, setKeyHash)
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, clearMaterialized, setModifier)
            val actionWeight = TextWeight.ACTION
            val clearFontSize = ListUtils.sp(14)
            // The text colour is AppColors.disabled for an empty list and AppColors.accent
            // otherwise, but the control is emitted in both cases.
            TextComponents.text("Clear all", null, if (negativeWords.isEmpty()) AppColors.disabled else AppColors.accent, clearFontSize, null, actionWeight, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composerImpl, 199686, 0, 131026)
            val gap = 3f
            androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.p(modifier, gap), composerImpl)
            val icon = ListUtils.arrowIcon()
            // The pill size of 90 is also the icon's first decoration argument, and the panel
            // colour its last.
            val iconModifier = IntHashing.decorate(pillSize, androidx.compose.ui.draw.a_2.h(modifier, -90.0f), panelColor)
            // Uses the same emptiness test as the Clear all text, so the icon and the text switch
            // to AppColors.disabled together.
            val iconTint: Long = if (negativeWords.isEmpty()) AppColors.disabled else AppColors.iconTint
            // The SDK check keeps the blendFilter path off devices below API 29, which instead get
            // a PorterDuffColorFilter built from the same tint and the same 5 argument.
            androidx.compose.foundation.a_2.c(icon, "", iconModifier,
                ColorFilterValue(iconTint, 5,
                    if (Build.VERSION.SDK_INT >= 29) ColorFilters.INSTANCE.blendFilter(iconTint, 5)
                    else PorterDuffColorFilter(androidx.compose.ui.graphics.a_2.y(iconTint), androidx.compose.ui.graphics.a_2.B(5))), composerImpl, 48, 56)
            // Closes the clear row and then the header row, in the reverse of the order they were
            // opened.
            composerImpl.end(true)
            composerImpl.end(true)
            androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(modifier, spacing), composerImpl)
            // 60 is passed when the list has words and 0 when it is empty, so this size argument
            // tracks emptiness.
            val listModifier = androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.c_2.f(modifier),
                if (!negativeWords.isEmpty()) 60f else 0f), AppUtils.roundedCornerShape(cornerRadius))
            val accent = AppColors.accent
            // The list content comes from ActionLambda, which receives negativeWords, removeWord
            // and the changed value; accent is the area's colour argument.
            LazyLayouts.IconActionButton(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.b_2.m(androidx.compose.foundation.a_2.g(listModifier, accent), spacing),
                AppUtils.roundedCornerShape(cornerRadius)), null, null, false, null, centerVertically, null, false,
                ActionLambda(negativeWords, removeWord, changed), composerImpl, 196608, 222)
            val inputSpacing = 10f
            // inputSpacing of 10 is both this spacer's size and, below, the add button's corner
            // radius.
            val boxModifier = BoxLayout.addSpacer(modifier, inputSpacing, composerImpl, modifier)
            val boxPolicy = BoxSupport.boxMeasurePolicy(ImageUploader.BOX_TOP_START, false)
            val boxKeyHash = composerImpl.compoundKeyHash
            val boxLocals = composerImpl.currentCompositionLocalMap()
            val boxMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, boxModifier)
            if (!validApplier) {
                ComposerUtils.invalidApplier()
                throw NullPointerException()
            }
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, boxPolicy, setMeasurePolicy)
            kotlin.jvm.internal.j_2.a1(composerImpl, boxLocals, setLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                ComposeNodeKey.updateCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, boxMaterialized, setModifier)
            // boxScope is used only to place the add button with ImageUploader.BOX_CENTER_END
            // inside this box.
            val boxScope = androidx.compose.foundation.layout.a_2.a
            // Read once as the field's shown text; edits go through ValueChangeCallback, which
            // holds the same state.
            val value = inputState.value
            val textFieldDefaults = ChatColors.INSTANCE
            val fieldColors = ChatColors.textFieldColors(fieldColor, fieldColor, fieldColor, 0L, fieldColor, fieldColor, fieldColor, composerImpl, 2147469262)
            val fieldModifier = androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.c_2.e(modifier, 0.8f),
                RoundedShapes.create(cornerRadius, 0.0f, 0.0f, cornerRadius, 6))
            // Typed text uses the accent colour at 18 sp.
            val textStyle = TextStyleValue(accent, ListUtils.sp(18), null, 0L, 0, 0L, 16777212)
            val keyboardOptions = ColorSchemeValue(null, 1, 123)
            val input: MutableState<String> = inputState
            // ValueChangeCallback gets negativeWords, onChange and the input state, with 22 as its
            // last argument, so edits reach both the text state and onChange through that object.
            TextFieldHelper.textField(value, ValueChangeCallback(negativeWords, onChange, input, 22), fieldModifier, false, false, textStyle, null, ColorKeys.placeholder,
                null, null, null, null, null, false, null, keyboardOptions, null, false, 1, 0, null, null, fieldColors, composerImpl, 12779520,
                100859904, 0, 3899224)
            // The add button is enabled only for non-empty text; a lone space has length 1, so it
            // still counts as input.
            val hasInput = input.value.length > 0
            val buttonShape = AppUtils.roundedCornerShape(inputSpacing)
            val zero = 0f
            // Zero on all four sides is passed as the button's padding.
            val buttonPadding = PaddingValuesHelper(zero, zero, zero, zero)
            val defaultPadding = SwitchDefaults.contentPadding
            val buttonColor = AppColors.buttonColor
            val disabledColor = buttonColor
            val buttonColors = SwitchDefaults.buttonColors(buttonColor, disabledColor, composerImpl, 10)
            val buttonModifier = boxScope.a(androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.c_2.e(modifier, 0.18f), 55f), ImageUploader.BOX_CENTER_END)
            // The button's action is WordsAction over negativeWords, onChange and the input state,
            // its enabled argument is hasInput, and its content is a composable lambda over
            // StateContent reading the same input.
            kotlin.jvm.internal.j_2.a(WordsAction(negativeWords, onChange, input, 15), buttonModifier, hasInput, buttonShape, buttonColors, null, null, buttonPadding,
                null, ComposableLambdaHelper.composableLambda(composerImpl, 1492467865, StateContent(input, 7)), composerImpl, 817889280, 352)
            // Closes the input box before the spacer and help label are added to the panel column.
            composerImpl.end(true)
            androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(modifier, spacing), composerImpl)
            // The help label is emitted inside the panel column with accent text and the field
            // background colour.
            LabelText("Objects or concepts to exclude from the generated image. Enter individual words or multiple at a time separated by comma (,)",
                false, accent, 0L, 0,
                androidx.compose.foundation.layout.b_2.m(androidx.compose.foundation.a_2.g(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.c_2.f(modifier),
                    AppUtils.roundedCornerShape(cornerRadius)), fieldColor), gap), composerImpl, 438, 24)
            // Closes the panel column, then the outer column; after this all five node blocks
            // opened in this call are balanced.
            composerImpl.end(true)
            composerImpl.end(true)
            // When a scope is returned, its updateScope is set to a ScrollHelper holding the same
            // words, both callbacks and changed, so the group can be restarted with this call's
            // arguments; a null scope gets nothing.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateScope = ScrollHelper(negativeWords, removeWord, onChange, changed, 15)
            }
        }

        /**
         * Casts value to a List but refuses objects marked ReadOnlyMarker unless they also carry
         * MutableListMarker; null passes through as null. A refused or failing cast ends in
         * ClassCastException after Checks.sanitizeStackTrace gets this class's name, and the
         * NullPointerException after throwCastError is never reached because that call returns
         * Nothing.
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
         * Visits SpanRange entries in list order from the index indexOfRangeContaining gives for
         * the range start, and stops at the first span whose start is at or past the range end.
         * Zero-length spans, where start equals end, are skipped. The early stop needs the list
         * ordered by start: for a range from 5 to 10, a span starting at 10 ends the loop, so any
         * later span starting below 10 would be missed.
         */
        fun forEachInRange(list: ArrayList<*>, range: Long, action: (SpanRange) -> Unit) {
            var index = indexOfRangeContaining(ListHelpers.start(range), list)
            val size = list.size
            while (index < size) {
                // An element that is not a SpanRange throws ClassCastException here.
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
         * The message is built from the value's runtime class name, or the text null for a null
         * value, together with className; the exception passes through Checks.sanitizeStackTrace
         * before it is thrown.
         */
        fun throwCastError(value: Any?, className: String): Nothing
        {
            val message = BoxLayout.concat(if (value == null) "null" else value.javaClass.name, " cannot be cast to ", className)
            val exception = ClassCastException(message)
            Checks.sanitizeStackTrace(UiHelpers::class.java.name, exception)
            throw exception
        }

        /**
         * optNestedJsonObject receives every key, and the last key is then read from the object it
         * returns; a null parent or a missing last value gives false.
         */
        fun optBooleanPath(obj: JSONObject, vararg keys: String): Boolean {
            val parent = optNestedJsonObject(obj, *keys) ?: return false
            return parent.optBoolean(keys[keys.size - 1], false)
        }

        // Packs two floats into one long: the first in the high 32 bits, the second in the low 32 bits.
        fun packFloats(first: Float, second: Float): Long {
            // Raw bits keep NaN payloads as they are, unlike floatToIntBits, which folds every NaN
            // into one pattern.
            val high = java.lang.Float.floatToRawIntBits(first).toLong()
            // The mask stops a negative low half from sign-extending over the high half: -1.0f has
            // raw bits 0xBF800000, which without the mask would set all upper 32 bits.
            return java.lang.Float.floatToRawIntBits(second).toLong() and 0xffffffffL or (high shl 32)
        }

        /**
         * Returns map unchanged unless it carries ReadOnlyMarker without MutableMapMarker, in
         * which case throwCastError raises ClassCastException; null passes through.
         */
        fun asMutableMap(map: AbstractMap<Any?, Any?>?): MutableMap<Any?, Any?>? {
            if (map is ReadOnlyMarker && map !is MutableMapMarker) {
                throwCastError(map, "kotlin.collections.MutableMap")
                throw NullPointerException()
            }
            return map
        }

        /**
         * Collects flow with a PredicateCollector that shares the holder created first, which
         * starts at NullSymbol.INSTANCE. An AbortFlowException owned by this collector is taken as
         * this call's own stop and swallowed. If the holder still has NullSymbol afterwards,
         * nothing matched and NoSuchElementException is thrown; otherwise the stored element is
         * returned, even when that element is null.
         */
        suspend fun firstMatching(flow: FlowSource, predicate: suspend (Any?) -> Boolean): Any? {
            val result = kotlin.jvm.internal.w_2()
            result.a = NullSymbol.INSTANCE
            val collector = PredicateCollector(predicate, result)
            try {
                flow.collect(collector)
            } catch (e: AbortFlowException) {
                // Identity check, so an abort raised for any other collector still propagates.
                if (e.owner !== collector) {
                    throw e
                }
            }
            val found = result.a
            if (found === NullSymbol.INSTANCE) {
                throw NoSuchElementException("Expected at least one element matching the predicate $predicate")
            }
            return found
        }

        /**
         * Returns null for a null value. Otherwise writeValue writes it into a StringWriter
         * through a JsonWriter; on IOException the error is logged and null is returned, so
         * callers get null both for no input and for a failed write.
         */
        fun toJsonString(value: zzfgm?): String? {
            var json: String? = null
            if (value != null) {
                val writer = StringWriter()
                try {
                    val jsonWriter = JsonWriter(writer)
                    writeValue(jsonWriter, value)
                    // JsonWriter.close throws IOException for an incomplete document, which lands
                    // in the catch and yields null instead of partial text.
                    jsonWriter.close()
                } catch (e: IOException) {
                    LogUtil.error("Error when writing JSON.", e)
                    return json
                }
                json = writer.toString()
            }
            return json
        }

        /**
         * Always throws ArithmeticException; the Nothing return type lets callers use it where a
         * value is expected.
         */
        fun throwIndexOverflow(): Nothing {
            throw ArithmeticException("Index overflow has happened.")
        }
    }
}
