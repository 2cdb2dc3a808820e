/*
 * Builds a collapsible aspect-ratio picker by driving an explicit ComposerImpl step by step, and
 * also holds a few shared constants and two small helpers. aspectRatioSelector takes the current
 * selection and an onClick callback. It keeps a Boolean expanded flag in a composer slot. While
 * expanded is false it shows a card with an animated outline box sized from the selection. While
 * it is true it shows nine fixed Dimensions options in three rows of three, each with its own
 * ClickAction built from onClick. Every layout node is opened and later closed with r calls in
 * strict nesting order, so the code has to stay balanced when nodes are added or removed.
 */
package app.ui2

import android.text.TextUtils
import androidx.compose.foundation.layout.FillElement
import e8.d_2
import hc.Action
import hc.ClickAction
import ld.EmptyComposerKey
import n1.ImageVector
import o0.Composer
import o0.ComposerImpl
import o0.MutableState
import o0.x2_2
import rb.AppColors
import vb.Dimensions

object UiHelpers {
    /**
     * Mutable and nullable with a null start value, so any reader of this shared field has to
     * handle the unset case.
     */
    @JvmField
    var cachedImageVector: ImageVector? = null

    /**
     * One shared zero-length Any? array, so callers that need an empty array can reuse this
     * instance instead of allocating a new one.
     */
    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    /**
     * Built once when the object is created, from a string key and a Long. This field and the next
     * both pass 1L, and listCredentialsFeature passes 2L.
     */
    @JvmField
    val userVerifyingAuthenticatorForCredentialFeature =
        d_2("is_user_verifying_platform_authenticator_available_for_credential", 1L)

    @JvmField
    val userVerifyingAuthenticatorFeature = d_2("is_user_verifying_platform_authenticator_available", 1L)

    /**
     * The same kind of value as the two fields above, but built with 2L instead of 1L.
     */
    @JvmField
    val listCredentialsFeature = d_2("privileged_api_list_credentials", 2L)

    /**
     * The caller's changed bit flags are combined with comparisons done through composerImpl to
     * decide whether the body runs. At the end, a value built from the three original arguments is
     * stored on the scope object returned by v().
     */
    @JvmStatic
    fun aspectRatioSelector(
        selectedAspectRatio: Dimensions,
        onClick: ClickAction,
        composer: Composer?,
        changed: Int
    ) {
        // This is an unchecked cast, so a null composer or any Composer that is not a ComposerImpl
        // throws here before any UI work starts.
        val composerImpl = composer as ComposerImpl
        composerImpl.c0(-820992112)
        // Dirty bits: 0xe for selectedAspectRatio, 0x70 for onClick
        val aspectRatioDirty: Int
        // Worked example: with changed = 0, g(selectedAspectRatio) decides the low bits, so a true
        // result gives aspectRatioDirty = 4 and a false result gives 2. Any caller bits already
        // inside 0xe are kept as they are.
        if ((changed and 0xe) == 0) {
            aspectRatioDirty = (if (composerImpl.g(selectedAspectRatio)) 4 else 2) or changed
        } else {
            aspectRatioDirty = changed
        }
        // The same scheme is shifted up for onClick: i(onClick) adds 32 when true and 16 when
        // false, but only when the caller left the 0x70 bits empty.
        val dirty = if ((changed and 0x70) == 0) aspectRatioDirty or (if (composerImpl.i(onClick)) 32 else 16) else aspectRatioDirty
        // 0x5b masks bits 1, 2, 8, 16 and 64, and the result equals 18 only when 2 and 16 are set
        // and the others are clear. For example, changed = 0 with both g and i returning false
        // gives dirty = 18. Only in that case is F() checked, and if it returns true, U() runs
        // instead of the whole body.
        if ((dirty and 0x5b) == 18 && composerImpl.F()) {
            composerImpl.U()
        } else {
            // The slot value is compared by identity with EmptyComposerKey.EMPTY. On a match, a
            // new holder built with false is passed to k0, so on the first pass expanded starts
            // false and the collapsed branch is shown.
            var expandedSlot: Any? = composerImpl.P()
            val empty = EmptyComposerKey.EMPTY
            if (expandedSlot === empty) {
                expandedSlot = createStateHolderDefault(false)
                composerImpl.k0(expandedSlot)
            }
            // expanded.value is cast to Boolean in several places below, so the holder must only
            // ever contain a Boolean.
            val expanded = expandedSlot as MutableState<*>
            val options = listOf("")
            val ratioWidth = selectedAspectRatio.width
            // width and height are read as Number and truncated with toInt. Float and Int
            // Dimensions both work here, but a fractional value such as 1024.7 compares as 1024.
            val widthValue = (ratioWidth as Number).toInt()
            val ratioHeight = selectedAspectRatio.height
            // Preview box: 25 for a square ratio, otherwise the longer side is 40
            val targetSize: Dimensions
            // Square check on the truncated values. Both 1024x1024 and a 0x0 selection take this
            // branch and get a 25 by 25 box.
            if (widthValue == (ratioHeight as Number).toInt()) {
                targetSize = Dimensions(25.0f, 25.0f)
            } else if (ratioWidth.toInt() > ratioHeight.toInt()) {
                // Worked example for 1024x576: 1024 / 576 is about 1.778 as a Float, so the height
                // is 40 / 1.778 = 22.5 and the box is 40 by 22.5. A height of 0 makes the ratio
                // Infinity and the height 0, with no exception thrown.
                targetSize = Dimensions(40.0f, 40.0f / (ratioWidth.toInt().toFloat() / ratioHeight.toInt()))
            } else {
                // Worked example for 640x1536: 1536 / 640 = 2.4, so the width is 40 / 2.4, about
                // 16.67, and the height is 40. A width of 0 gives Infinity and a width of 0 in the
                // same way.
                targetSize = Dimensions(40.0f / (ratioHeight.toInt().toFloat() / ratioWidth.toInt()), 40.0f)
            }
            // Width and height are animated separately but with identical spec arguments. The
            // outline box below reads them through getDpValue and getFloatValue2.
            val animatedWidth = s.h_2.a((targetSize.width as Number).toFloat(), m9.b_2.O1(500, 0, null, 6), "", null, composerImpl, 432, 8)
            val animatedHeight = s.h_2.a((targetSize.height as Number).toFloat(), m9.b_2.O1(500, 0, null, 6), "", null, composerImpl, 432, 8)
            // The target switches between 180 and 0 each time expanded flips. The animated value
            // reaches the arrow icon further down through getFloatValueOf.
            val arrowRotation = s.h_2.b(if (expanded.value as Boolean) 180.0f else 0.0f, null, composerImpl, 3072, 22)
            val modifier = a1.j_2.b
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
            val panelCorner = 15f
            // Outer panel modifier chain: fillMaxSize, then clipped with corner value 15, then
            // given panelColor as background, then passed through animation a_2.a, then padded
            // with spacing 5 by b_2.m.
            val clippedPanel = androidx.compose.ui.draw.a_2.b(fillMaxSize, mb.c0_2.f(panelCorner))
            val panelColor = AppColors.panelBackground
            val animatedPanel = androidx.compose.animation.a_2.a(androidx.compose.foundation.a_2.g(clippedPanel, panelColor), null, 3)
            val spacing = 5f
            val panelModifier = androidx.compose.foundation.layout.b_2.m(animatedPanel, spacing)
            val arrangementTop = y.g_2.c
            val alignmentStart = o9.b_2.K
            val panelPolicy = y.n_2.a(arrangementTop, alignmentStart, composerImpl, 0)
            // The property P is read before n() and A0 are called, and it is compared later with
            // the result of the method P(). This same read order is repeated for every node in
            // this method.
            val panelKeyHash = composerImpl.P
            val panelLocals = composerImpl.n()
            val panelMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, panelModifier)
            val nodeConstructor = y1.f_2.b
            val applier = composerImpl.a
            // Every node in this method repeats the same sequence: check the applier type, call
            // e0, then call m(nodeConstructor) when O is true or n0 otherwise. After that it
            // writes the measure policy, the locals, the key hash when needed, and finally the
            // modifier, each through j_2.a1 and its setter.
            if (applier !is o0.e_2) {
                m8.a_2.D()
            }
            composerImpl.e0()
            if (composerImpl.O) {
                composerImpl.m(nodeConstructor)
            } else {
                composerImpl.n0()
            }
            val setMeasurePolicy = y1.f_2.e
            kotlin.jvm.internal.j_2.a1(composerImpl, panelPolicy, setMeasurePolicy)
            val setLocals = y1.f_2.d
            kotlin.jvm.internal.j_2.a1(composerImpl, panelLocals, setLocals)
            val setKeyHash = y1.f_2.f
            // The key hash is written through r.a_2.m only when O is true or when the stored value
            // from P() no longer equals the hash captured before the node was opened. In all other
            // cases the write is skipped.
            if (composerImpl.O || composerImpl.P() != panelKeyHash) {
                r.a_2.m(panelKeyHash, composerImpl, panelKeyHash, setKeyHash)
            }
            val setModifier = y1.f_2.c
            kotlin.jvm.internal.j_2.a1(composerImpl, panelMaterialized, setModifier)
            // The header node gets its own policy from y.g_2.g and o9.b_2.I with flag 54. It
            // contains the title text, then the toggle pill, in that order.
            val headerModifier = androidx.compose.foundation.layout.c_2.f(modifier)
            val headerPolicy = y.e0_2.a(y.g_2.g, o9.b_2.I, composerImpl, 54)
            val headerKeyHash = composerImpl.P
            val headerLocals = composerImpl.n()
            val headerMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, headerModifier)
            if (applier !is o0.e_2) {
                m8.a_2.D()
            }
            composerImpl.e0()
            if (composerImpl.O) {
                composerImpl.m(nodeConstructor)
            } else {
                composerImpl.n0()
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, headerPolicy, setMeasurePolicy)
            kotlin.jvm.internal.j_2.a1(composerImpl, headerLocals, setLocals)
            if (composerImpl.O || composerImpl.P() != headerKeyHash) {
                r.a_2.m(headerKeyHash, composerImpl, headerKeyHash, setKeyHash)
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, headerMaterialized, setModifier)
            val titleWeight = l2.n_2.B
            val titleSize = ud.b_2.a0(12)
            // The title uses size ud.b_2.a0(12) and weight l2.n_2.B. The same weight, titleWeight,
            // is used again for the options heading and for the size label under the preview.
            m0.e1_2.b("ASPECT RATIO", modifier, 0L, titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl,
                199734, 0, 131028)
            val pillCorner = 90f
            val clippedButton = androidx.compose.ui.draw.a_2.b(modifier, mb.c0_2.f(pillCorner))
            val buttonColor = AppColors.buttonBackground
            val buttonBackground = androidx.compose.foundation.a_2.g(clippedButton, buttonColor)
            // The toggle action is rebuilt from expanded only when g(expanded) reports a change or
            // the slot is still EMPTY. Otherwise the object stored in the slot is reused and cast
            // to Action.
            val toggleChanged = composerImpl.g(expanded)
            val toggleSlot = composerImpl.P()
            val toggleModifier = androidx.compose.foundation.layout.b_2.m(androidx.compose.foundation.a_2.n(buttonBackground, false, null,
                (if (toggleChanged || toggleSlot === empty) a0.o0_2.p(expanded, 15, composerImpl) else toggleSlot) as Action, 7), spacing)
            val arrangementStart = y.g_2.a
            val alignmentTop = o9.b_2.H
            val togglePolicy = y.e0_2.a(arrangementStart, alignmentTop, composerImpl, 0)
            val toggleKeyHash = composerImpl.P
            val toggleLocals = composerImpl.n()
            val toggleMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, toggleModifier)
            if (applier !is o0.e_2) {
                m8.a_2.D()
            }
            composerImpl.e0()
            if (composerImpl.O) {
                composerImpl.m(nodeConstructor)
            } else {
                composerImpl.n0()
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, togglePolicy, setMeasurePolicy)
            kotlin.jvm.internal.j_2.a1(composerImpl, toggleLocals, setLocals)
            if (composerImpl.O || composerImpl.P() != toggleKeyHash) {
                r.a_2.m(toggleKeyHash, composerImpl, toggleKeyHash, setKeyHash)
            }
            kotlin.jvm.internal.j_2.a1(composerImpl, toggleMaterialized, setModifier)
            // The label text follows the same expanded flag as the arrow rotation, so the text and
            // the arrow always switch together.
            val toggleLabel = if (expanded.value as Boolean) "Collapse" else "Expand"
            val labelWeight = l2.n_2.e
            m0.e1_2.b(toggleLabel, null, 0L, ud.b_2.a0(14), null, labelWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl,
                199680, 0, 131030)
            val smallSpacing = 3f
            androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.p(modifier, smallSpacing), composerImpl)
            // The arrow icon gets a modifier that includes the animated rotation value, and it is
            // tinted with panelColor, the same colour as the outer panel behind it.
            androidx.compose.foundation.a_2.c(buildKeyboardArrowDown(), "", s.j_2.d(pillCorner, androidx.compose.ui.draw.a_2.h(modifier, getFloatValueOf(arrowRotation)), panelColor),
                null, composerImpl, 48, 120)
            // These two closes match the toggle node and then the header node, in reverse order of
            // opening. The outer panel stays open until the end of the body.
            composerImpl.r(true)
            composerImpl.r(true)
            // The two branches call b0 with different integer keys, and each branch ends with
            // r(false) after its own nested r(true) closes.
            if (expanded.value as Boolean) {
                composerImpl.b0(1194669495)
                val optionsPolicy = y.n_2.a(arrangementTop, alignmentStart, composerImpl, 0)
                val optionsKeyHash = composerImpl.P
                val optionsLocals = composerImpl.n()
                val optionsMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, modifier)
                if (applier !is o0.e_2) {
                    m8.a_2.D()
                }
                composerImpl.e0()
                if (composerImpl.O) {
                    composerImpl.m(nodeConstructor)
                } else {
                    composerImpl.n0()
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, optionsPolicy, setMeasurePolicy)
                kotlin.jvm.internal.j_2.a1(composerImpl, optionsLocals, setLocals)
                if (composerImpl.O || composerImpl.P() != optionsKeyHash) {
                    r.a_2.m(optionsKeyHash, composerImpl, optionsKeyHash, setKeyHash)
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, optionsMaterialized, setModifier)
                // The options heading sits first inside the options column node, above the three
                // rows.
                m0.e1_2.b("Select an Aspect Ratio", null, 0L, 0L, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composerImpl, 196614, 0, 131038)
                val firstRowModifier = androidx.compose.foundation.layout.c_2.f(modifier)
                val rowArrangement = y.g_2.h
                val firstRowPolicy = y.e0_2.a(rowArrangement, alignmentTop, composerImpl, 6)
                val firstRowKeyHash = composerImpl.P
                val firstRowLocals = composerImpl.n()
                val firstRowMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, firstRowModifier)
                if (applier !is o0.e_2) {
                    m8.a_2.D()
                }
                composerImpl.e0()
                if (composerImpl.O) {
                    composerImpl.m(nodeConstructor)
                } else {
                    composerImpl.n0()
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, firstRowPolicy, setMeasurePolicy)
                kotlin.jvm.internal.j_2.a1(composerImpl, firstRowLocals, setLocals)
                if (composerImpl.O || composerImpl.P() != firstRowKeyHash) {
                    r.a_2.m(firstRowKeyHash, composerImpl, firstRowKeyHash, setKeyHash)
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, firstRowMaterialized, setModifier)
                // Each of the nine options follows the same pattern. g(onClick) and the slot
                // decide whether kb.a_2.q builds a new ClickAction or the stored one is reused.
                // Each option passes its own integer, 13 through 21, together with onClick.
                val option1024x1024 = Dimensions(1024, 1024)
                val onClick1024x1024Changed = composerImpl.g(onClick)
                val onClick1024x1024Slot = composerImpl.P()
                val onClick1024x1024 = (if (onClick1024x1024Changed || onClick1024x1024Slot === empty) kb.a_2.q(13, onClick, composerImpl) else onClick1024x1024Slot) as ClickAction
                // This moves the selectedAspectRatio bits from 0xe into the 0x70 position, because
                // the selection is drawSizeOption's second argument. Example: dirty = 20 gives 20
                // shl 3 = 160, and 160 and 0x70 = 32.
                val optionChanged = (dirty shl 3) and 0x70
                drawSizeOption(option1024x1024, selectedAspectRatio, onClick1024x1024, composerImpl, optionChanged)
                val option640x1536 = Dimensions(640, 1536)
                val onClick640x1536Changed = composerImpl.g(onClick)
                val onClick640x1536Slot = composerImpl.P()
                drawSizeOption(option640x1536, selectedAspectRatio,
                    (if (onClick640x1536Changed || onClick640x1536Slot === empty) kb.a_2.q(14, onClick, composerImpl) else onClick640x1536Slot) as ClickAction,
                    composerImpl, optionChanged)
                val option1536x640 = Dimensions(1536, 640)
                val onClick1536x640Changed = composerImpl.g(onClick)
                val onClick1536x640Slot = composerImpl.P()
                drawSizeOption(option1536x640, selectedAspectRatio,
                    (if (onClick1536x640Changed || onClick1536x640Slot === empty) kb.a_2.q(15, onClick, composerImpl) else onClick1536x640Slot) as ClickAction,
                    composerImpl, optionChanged)
                composerImpl.r(true)
                // The same b_2.c call with spacing 5 sits between the first and second rows, and
                // again between the second and third rows.
                androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(modifier, spacing), composerImpl)
                val secondRowModifier = androidx.compose.foundation.layout.c_2.f(modifier)
                val secondRowPolicy = y.e0_2.a(rowArrangement, alignmentTop, composerImpl, 6)
                val secondRowKeyHash = composerImpl.P
                val secondRowLocals = composerImpl.n()
                val secondRowMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, secondRowModifier)
                if (applier !is o0.e_2) {
                    m8.a_2.D()
                }
                composerImpl.e0()
                if (composerImpl.O) {
                    composerImpl.m(nodeConstructor)
                } else {
                    composerImpl.n0()
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, secondRowPolicy, setMeasurePolicy)
                kotlin.jvm.internal.j_2.a1(composerImpl, secondRowLocals, setLocals)
                if (composerImpl.O || composerImpl.P() != secondRowKeyHash) {
                    r.a_2.m(secondRowKeyHash, composerImpl, secondRowKeyHash, setKeyHash)
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, secondRowMaterialized, setModifier)
                val option768x1024 = Dimensions(768, 1024)
                val onClick768x1024Changed = composerImpl.g(onClick)
                val onClick768x1024Slot = composerImpl.P()
                drawSizeOption(option768x1024, selectedAspectRatio,
                    (if (onClick768x1024Changed || onClick768x1024Slot === empty) kb.a_2.q(16, onClick, composerImpl) else onClick768x1024Slot) as ClickAction,
                    composerImpl, optionChanged)
                val option1024x768 = Dimensions(1024, 768)
                val onClick1024x768Changed = composerImpl.g(onClick)
                val onClick1024x768Slot = composerImpl.P()
                drawSizeOption(option1024x768, selectedAspectRatio,
                    (if (onClick1024x768Changed || onClick1024x768Slot === empty) kb.a_2.q(17, onClick, composerImpl) else onClick1024x768Slot) as ClickAction,
                    composerImpl, optionChanged)
                val option576x1024 = Dimensions(576, 1024)
                val onClick576x1024Changed = composerImpl.g(onClick)
                val onClick576x1024Slot = composerImpl.P()
                drawSizeOption(option576x1024, selectedAspectRatio,
                    (if (onClick576x1024Changed || onClick576x1024Slot === empty) kb.a_2.q(18, onClick, composerImpl) else onClick576x1024Slot) as ClickAction,
                    composerImpl, optionChanged)
                composerImpl.r(true)
                androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(modifier, spacing), composerImpl)
                val thirdRowModifier = androidx.compose.foundation.layout.c_2.f(modifier)
                val thirdRowPolicy = y.e0_2.a(rowArrangement, alignmentTop, composerImpl, 6)
                val thirdRowKeyHash = composerImpl.P
                val thirdRowLocals = composerImpl.n()
                val thirdRowMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, thirdRowModifier)
                if (applier !is o0.e_2) {
                    m8.a_2.D()
                }
                composerImpl.e0()
                if (composerImpl.O) {
                    composerImpl.m(nodeConstructor)
                } else {
                    composerImpl.n0()
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, thirdRowPolicy, setMeasurePolicy)
                kotlin.jvm.internal.j_2.a1(composerImpl, thirdRowLocals, setLocals)
                if (composerImpl.O || composerImpl.P() != thirdRowKeyHash) {
                    r.a_2.m(thirdRowKeyHash, composerImpl, thirdRowKeyHash, setKeyHash)
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, thirdRowMaterialized, setModifier)
                val option1024x576 = Dimensions(1024, 576)
                val onClick1024x576Changed = composerImpl.g(onClick)
                val onClick1024x576Slot = composerImpl.P()
                drawSizeOption(option1024x576, selectedAspectRatio,
                    (if (onClick1024x576Changed || onClick1024x576Slot === empty) kb.a_2.q(19, onClick, composerImpl) else onClick1024x576Slot) as ClickAction,
                    composerImpl, optionChanged)
                val option832x1216 = Dimensions(832, 1216)
                val onClick832x1216Changed = composerImpl.g(onClick)
                val onClick832x1216Slot = composerImpl.P()
                drawSizeOption(option832x1216, selectedAspectRatio,
                    (if (onClick832x1216Changed || onClick832x1216Slot === empty) kb.a_2.q(20, onClick, composerImpl) else onClick832x1216Slot) as ClickAction,
                    composerImpl, optionChanged)
                val option1216x832 = Dimensions(1216, 832)
                val onClick1216x832Changed = composerImpl.g(onClick)
                val onClick1216x832Slot = composerImpl.P()
                drawSizeOption(option1216x832, selectedAspectRatio,
                    (if (onClick1216x832Changed || onClick1216x832Slot === empty) kb.a_2.q(21, onClick, composerImpl) else onClick1216x832Slot) as ClickAction,
                    composerImpl, optionChanged)
                // These close the third row and then the options column. The r(false) that follows
                // balances the b0 call at the start of this branch.
                composerImpl.r(true)
                composerImpl.r(true)
                composerImpl.r(false)
            } else {
                // The collapsed branch opens a row with o9.b_2.J alignment and flag 48. Inside it
                // are a card holding the Selected text and the preview, a spacer, and a final
                // rc.c0_2.k element.
                composerImpl.b0(1194671611)
                val selectedRowPolicy = y.e0_2.a(arrangementStart, o9.b_2.J, composerImpl, 48)
                val selectedRowKeyHash = composerImpl.P
                val selectedRowLocals = composerImpl.n()
                val selectedRowMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, modifier)
                if (applier !is o0.e_2) {
                    m8.a_2.D()
                }
                composerImpl.e0()
                if (composerImpl.O) {
                    composerImpl.m(nodeConstructor)
                } else {
                    composerImpl.n0()
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, selectedRowPolicy, setMeasurePolicy)
                kotlin.jvm.internal.j_2.a1(composerImpl, selectedRowLocals, setLocals)
                if (composerImpl.O || composerImpl.P() != selectedRowKeyHash) {
                    r.a_2.m(selectedRowKeyHash, composerImpl, selectedRowKeyHash, setKeyHash)
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, selectedRowMaterialized, setModifier)
                // Corner value 10 is used for the selected card, the preview background and both
                // clips of the rc.c0_2.k modifier.
                val cardCorner = 10f
                val selectedCardModifier = androidx.compose.foundation.layout.b_2.m(androidx.compose.foundation.a_2.g(androidx.compose.ui.draw.a_2.b(modifier,
                    mb.c0_2.f(cardCorner)), buttonColor), spacing)
                val selectedCardPolicy = y.n_2.a(arrangementTop, alignmentStart, composerImpl, 0)
                val selectedCardKeyHash = composerImpl.P
                val selectedCardLocals = composerImpl.n()
                val selectedCardMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, selectedCardModifier)
                if (applier !is o0.e_2) {
                    m8.a_2.D()
                }
                composerImpl.e0()
                if (composerImpl.O) {
                    composerImpl.m(nodeConstructor)
                } else {
                    composerImpl.n0()
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, selectedCardPolicy, setMeasurePolicy)
                kotlin.jvm.internal.j_2.a1(composerImpl, selectedCardLocals, setLocals)
                if (composerImpl.O || composerImpl.P() != selectedCardKeyHash) {
                    r.a_2.m(selectedCardKeyHash, composerImpl, selectedCardKeyHash, setKeyHash)
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, selectedCardMaterialized, setModifier)
                val accentColor = AppColors.accent
                m0.e1_2.b("Selected", null, accentColor, 0L, null, l2.n_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composerImpl, 196998, 0, 131034)
                // The preview background colour is built directly from fixed component values
                // through graphics.a_2.e, and does not come from AppColors.
                val previewModifier = androidx.compose.foundation.layout.b_2.m(androidx.compose.foundation.a_2.g(androidx.compose.ui.draw.a_2.b(modifier,
                    mb.c0_2.f(cardCorner)), androidx.compose.ui.graphics.a_2.e(0.7F, 0.7F, 0.88F, 1.0F, 16)), spacing)
                val previewPolicy = y.n_2.a(y.g_2.h, o9.b_2.L, composerImpl, 54)
                val previewKeyHash = composerImpl.P
                val previewLocals = composerImpl.n()
                val previewMaterialized = kotlin.jvm.internal.j_2.A0(composerImpl, previewModifier)
                if (applier !is o0.e_2) {
                    m8.a_2.D()
                }
                composerImpl.e0()
                if (composerImpl.O) {
                    composerImpl.m(nodeConstructor)
                } else {
                    composerImpl.n0()
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, previewPolicy, setMeasurePolicy)
                kotlin.jvm.internal.j_2.a1(composerImpl, previewLocals, setLocals)
                if (composerImpl.O || composerImpl.P() != previewKeyHash) {
                    r.a_2.m(previewKeyHash, composerImpl, previewKeyHash, setKeyHash)
                }
                kotlin.jvm.internal.j_2.a1(composerImpl, previewMaterialized, setModifier)
                // Outlined box drawn with the animated preview size
                y.j_2.a(androidx.compose.foundation.a_2.i(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.c_2.p(modifier,
                    getDpValue(animatedWidth)), getFloatValue2(animatedHeight)), mb.c0_2.f(spacing)), smallSpacing, accentColor, mb.c0_2.f(spacing)), composerImpl, 0)
                // The label shows the truncated values joined by x, for example 832x1216. The 2
                // passed after the flags argument is the only non-zero value in that argument
                // position among the text calls in this method.
                m0.e1_2.b("${ratioWidth.toInt()}x${ratioHeight.toInt()}",
                    androidx.compose.foundation.layout.b_2.m(modifier, smallSpacing), accentColor, ud.b_2.a0(12), null, titleWeight, null, 0L, null,
                    null, 0L, 2, false, 0, 0, null, null, composerImpl, 200112, 48, 128976)
                // These close the preview node and then the selected card node. The row opened at
                // the start of this branch stays open for the spacer and for rc.c0_2.k.
                composerImpl.r(true)
                composerImpl.r(true)
                androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.p(modifier, spacing), composerImpl)
                // The content is built by e0.u0_2 from the single-element options list, the
                // selection, onClick, dirty and 5. Because it receives dirty rather than changed,
                // it sees the combined change bits.
                rc.c0_2.k(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.b_2.m(androidx.compose.foundation.a_2.g(androidx.compose.ui.draw.a_2.b(modifier,
                    mb.c0_2.f(cardCorner)), buttonColor), spacing), mb.c0_2.f(cardCorner)), null, null, false, null, null, null, false,
                    e0.u0_2(options, selectedAspectRatio, onClick, dirty, 5), composerImpl, 0, 254)
                // This closes the row opened at the start of the collapsed branch. The r(false)
                // that follows balances its b0 call.
                composerImpl.r(true)
                composerImpl.r(false)
            }
            // This is built after the branch, so the size label appears whether expanded is true
            // or false. Its modifier starts from kb.a_2.b with spacing, then is clipped with
            // corner value 15, given buttonColor as background, and padded with value 3.
            val sizeLabelModifier = androidx.compose.foundation.layout.b_2.m(androidx.compose.foundation.a_2.g(androidx.compose.ui.draw.a_2.b(kb.a_2.b(modifier,
                spacing, composerImpl, modifier), mb.c0_2.f(panelCorner)), buttonColor), smallSpacing)
            LabelText("Size of the image", false, AppColors.accent, 0L, 0, sizeLabelModifier, composerImpl, 438, 24)
            // This closes the outer panel node opened before the header, which ends the body that
            // was not skipped.
            composerImpl.r(true)
        }
        // This runs on both the skipped and the full path. The stored value captures the caller's
        // original changed flags, not dirty, along with the same selection and onClick.
        val scope = composerImpl.v()
        if (scope != null) {
            scope.d = s.e2_2(selectedAspectRatio, onClick, changed, 17)
        }
    }

    /**
     * The result is whatever e() returns after an unchecked cast to x2_2. A null state or any
     * other f1_2 type throws at the cast instead of returning a value.
     */
    @JvmStatic
    fun rememberMutableState(state: o0.f1_2?): Int {
        return (state as x2_2).e()
    }

    /**
     * Only name is checked. A null or zero-length name throws IllegalArgumentException with
     * message, while any name of one or more characters returns normally. For example,
     * checkNotEmpty("bad", "") throws and checkNotEmpty("bad", "a") does not.
     */
    @JvmStatic
    fun checkNotEmpty(message: String?, name: String?) {
        if (TextUtils.isEmpty(name)) throw IllegalArgumentException(message)
    }
}
