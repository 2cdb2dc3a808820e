// Compiled-form branches cut from ContentLambda (left out of the build): kinds 0-3 are Compose library restart
// lambdas (an overlay layout, a Box with a drawn container, ProvideCommonCompositionLocals, a scroll launch); kind 4
// is the app's phone-number field with a paste button in compiled form, which nothing builds.
package app.ui6

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import app.theme.AppColors
import com.calbetix.artgpt.R

/**
 * Holds three untyped captured values and a kind. render draws the branch for kinds 0, 1, 2 and 4,
 * and invoke routes two-argument calls either into render or, for kind 3, into a separate call.
 * first, second and third mean different things for each kind, so each branch casts them to its
 * own types. Pairing a kind with the wrong values fails with ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
internal class ContentLambdaLibraryCopies(val first: Any?, val second: Any?, val third: Any?, val kind: Int) {
    fun render(composer: o0.l_2, changed: Int) {
        // These alignment and modifier values are read once so that the branches can share them;
        // the three alignments are used only by kind 4, and baseModifier by kinds 1 and 4.
        val horizontalCenter = o9.b_2.L
        val boxCenter = o9.b_2.C
        val horizontalStart = o9.b_2.K
        val baseModifier = a1.j_2.b
        // There is no branch for kind 3, so render with kind 3 returns without emitting anything;
        // invoke handles kind 3 on its own.
        when (kind) {
            0 -> {
                // The early return happens only when the low two bits of changed equal 2 and
                // impl.F() returns true. For example, changed 6 gives 6 and 3 = 2, so impl.F() is
                // checked, while changed 7 gives 3 and always goes on to render.
                if ((changed and 3) == 2) {
                    val impl = composer as o0.p_2
                    if (impl.F()) {
                        impl.U()
                        return
                    }
                }
                // The casts expect an OverlayState, an a1.m_2 and a one-argument function. The
                // function and the state go into t.n1_2 with tag 1, and that result goes through
                // w0.d_2.c under the fixed key 1156688164 before reaching Overlays.Layout with 384
                // and 0 as its trailing ints.
                val overlayState = first as OverlayState
                val modifier = second as a1.m_2
                val onChange = third as Function1<Any?, Any?>
                Overlays.Layout(overlayState, modifier, w0.d_2.c(1156688164, t.n1_2(1, onChange, overlayState), composer), composer, 384, 0)
                return
            }
            1 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as o0.p_2
                    if (impl.F()) {
                        impl.U()
                        return
                    }
                }
                // The base modifier is tagged "Container" and then passed through
                // androidx.compose.ui.draw.a_2.f with the t.q_2 value built from the scroll state
                // and colour.
                val container = androidx.compose.ui.layout.a_2.h(baseModifier, "Container")
                // first must be an o0.i1_2 whose value is a g1.f_2, and its field a is the colour.
                // Because it is read here, the colour is the state's value at the time of this
                // render pass.
                val color = ((first as o0.i1_2).getValue() as g1.f_2).a
                val scrollState = second as y.z_2
                val drawnContainer = androidx.compose.ui.draw.a_2.f(container, t.q_2(scrollState, color))
                val content = third as Function2<Any?, Any?, Any?>
                val impl = composer as o0.p_2
                // Every b0 and e0 call in this branch has a matching r call among the four at its
                // end, so change them together.
                impl.b0(733328855)
                val boxPolicy = y.j_2.f(o9.b_2.d, true, impl, 48)
                impl.b0(-1323940314)
                val boxHash = impl.P
                val boxLocals = impl.n()
                val factory = y1.f_2.b
                val skippableContent = androidx.compose.ui.layout.a_2.i(drawnContainer)
                // If impl.a is not an o0.e_2, m8.a_2.D() runs and a NullPointerException is
                // thrown, so the node steps below never run with another type of impl.a.
                if (impl.a !is o0.e_2) {
                    m8.a_2.D()
                    throw NullPointerException()
                }
                impl.e0()
                // impl.O picks the path: when it is true the factory y1.f_2.b is passed to impl.m,
                // and otherwise impl.n0() is called.
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.n0()
                }
                kotlin.jvm.internal.j_2.a1(impl, boxPolicy, y1.f_2.e)
                kotlin.jvm.internal.j_2.a1(impl, boxLocals, y1.f_2.d)
                val setHash = y1.f_2.f
                // r.a_2.m is called only when impl.O is true or impl.P() differs from the boxHash
                // read earlier, so a matching value is left alone.
                if (impl.O || impl.P() != boxHash) {
                    r.a_2.m(boxHash, impl, boxHash, setHash)
                }
                // skippableContent receives the composer wrapped by o0.p2_2 before the caller's
                // content runs, and content is then invoked with 0 as its flags.
                skippableContent.d(o0.p2_2(impl), impl, 0)
                impl.b0(2058660585)
                content.invoke(impl, 0)
                impl.r(false)
                impl.r(true)
                impl.r(false)
                impl.r(false)
                return
            }
            2 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as o0.p_2
                    if (impl.F()) {
                        impl.U()
                        return
                    }
                }
                z1.w1_2.a(first as z1.b0_2, second as z1.l1_2, third as Function2<Any?, Any?, Any?>, composer, 0)
                return
            }
            4 -> {
                // Kind 4 masks changed with 0xb instead of 3, so bit 3 must also be clear. For
                // example, changed 2 gives 2 and 0xb = 2 and may return early, while changed 10
                // gives 10 and 0xb = 10 and always renders.
                if ((changed and 0xb) == 2) {
                    val impl = composer as o0.p_2
                    if (impl.F()) {
                        impl.U()
                        return
                    }
                }
                // first and third must both be o0.i1_2. first holds the text as a String, read
                // further down, and third is the value tested before the image at the end. second
                // is the Context handed to the paste button's action.
                val textState = first as o0.i1_2
                val context = second as Context
                val showImageState = third as o0.i1_2
                val arrangement = y.g_2.c
                val columnPolicy = y.n_2.a(arrangement, horizontalStart, composer, 0)
                val impl = composer as o0.p_2
                val columnHash = impl.P
                val columnLocals = impl.n()
                val columnModifier = kotlin.jvm.internal.j_2.A0(composer, baseModifier)
                val factory = y1.f_2.b
                // isApplier is computed once and reused for the check before each of the four
                // nodes this branch emits: the column, the field box, the paste box and the paste
                // row.
                val isApplier = impl.a is o0.e_2
                if (!isApplier) {
                    m8.a_2.D()
                    throw NullPointerException()
                }
                impl.e0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.n0()
                }
                // setPolicy, setLocals, setHash and setModifier are fetched once and reused by
                // every node below. Each node is written in the same order: policy, then locals,
                // then the hash when it is needed, then the modifier.
                val setPolicy = y1.f_2.e
                kotlin.jvm.internal.j_2.a1(composer, columnPolicy, setPolicy)
                val setLocals = y1.f_2.d
                kotlin.jvm.internal.j_2.a1(composer, columnLocals, setLocals)
                val setHash = y1.f_2.f
                if (impl.O || impl.P() != columnHash) {
                    r.a_2.m(columnHash, impl, columnHash, setHash)
                }
                val setModifier = y1.f_2.c
                kotlin.jvm.internal.j_2.a1(composer, columnModifier, setModifier)
                val fillWidth = androidx.compose.foundation.layout.c_2.f(baseModifier)
                // radius 10 is shared by the field box clip, the text field clip and the paste
                // button. innerPadding 3 is passed twice, for both padding arguments of the field
                // box.
                val radius = 10f
                val fieldBox = androidx.compose.foundation.a_2.g(androidx.compose.ui.draw.a_2.b(fillWidth, mb.c0_2.f(radius)),
                    AppColors.inputBackground)
                val innerPadding = 3f
                val paddedBox = androidx.compose.foundation.layout.b_2.n(fieldBox, innerPadding, innerPadding)
                val boxPolicy = y.j_2.e(o9.b_2.B, false)
                val boxHash = impl.P
                val boxLocals = impl.n()
                val boxModifier = kotlin.jvm.internal.j_2.A0(composer, paddedBox)
                if (!isApplier) {
                    m8.a_2.D()
                    throw NullPointerException()
                }
                impl.e0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.n0()
                }
                kotlin.jvm.internal.j_2.a1(composer, boxPolicy, setPolicy)
                kotlin.jvm.internal.j_2.a1(composer, boxLocals, setLocals)
                if (impl.O || impl.P() != boxHash) {
                    r.a_2.m(boxHash, impl, boxHash, setHash)
                }
                kotlin.jvm.internal.j_2.a1(composer, boxModifier, setModifier)
                val boxScope = androidx.compose.foundation.layout.a_2.a
                val text = textState.getValue() as String
                val fieldColor = AppColors.fieldColor
                val fieldHighlight = AppColors.fieldHighlight
                val outline = AppColors.outline
                val fieldColors = m0.h0_2.d(fieldColor, fieldHighlight, outline, 0L, fieldColor, fieldColor, fieldColor, composer, 2147469262)
                // The text field is sized with mb.c0_2.D of mb.c0_2.b0(composer) and 80, and with
                // 55, then clipped with the same radius.
                val fieldModifier = androidx.compose.animation.a_2.a(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.c_2.p(baseModifier,
                    mb.c0_2.D(mb.c0_2.b0(composer), 80)), 55f), mb.c0_2.f(radius)), null, 3)
                val textColor = AppColors.contrast
                val fontSize = ud.b_2.a0(16)
                val textStyle = g2.h0_2(textColor, fontSize, null, 0L, 0, 0L, 16777212)
                // The callback is rebuilt with r.a_2.g(textState, 22, impl) only when
                // impl.g(textState) returns true or impl.P() returns the ld.d0_2.c value.
                // Otherwise the value impl.P() returned is passed as it is.
                val stateChanged = impl.g(textState)
                val remembered = impl.P()
                m0.v0_2.a(text, (if (stateChanged || remembered === ld.d0_2.c) r.a_2.g(textState, 22, impl) else remembered) as Function1<Any?, Any?>,
                    fieldModifier, false, false, textStyle,
                    null, ob.k_2.c, null, null, null, null, null, false, null, null, null, true, 1, 0, null,
                    null, fieldColors, composer, 12779520, 113246208, 0, 3800920)
                // The paste box is aligned with o9.b_2.D through boxScope and sized from the same
                // mb.c0_2.b0 value, this time with 13.
                val alignedModifier = boxScope.a(androidx.compose.foundation.layout.c_2.p(baseModifier, mb.c0_2.D(mb.c0_2.b0(composer), 13)), o9.b_2.D)
                val pasteBoxPolicy = y.j_2.e(boxCenter, false)
                val pasteBoxHash = impl.P
                val pasteBoxLocals = impl.n()
                val pasteBoxModifier = kotlin.jvm.internal.j_2.A0(composer, alignedModifier)
                if (!isApplier) {
                    m8.a_2.D()
                    throw NullPointerException()
                }
                impl.e0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.n0()
                }
                kotlin.jvm.internal.j_2.a1(composer, pasteBoxPolicy, setPolicy)
                kotlin.jvm.internal.j_2.a1(composer, pasteBoxLocals, setLocals)
                if (impl.O || impl.P() != pasteBoxHash) {
                    r.a_2.m(pasteBoxHash, impl, pasteBoxHash, setHash)
                }
                kotlin.jvm.internal.j_2.a1(composer, pasteBoxModifier, setModifier)
                // The paste button is built from the outline colour, the shared radius and a size
                // of 51. Its action is the ob.b0_2 value built with tag 2 from context and
                // textState.
                val pasteButton = androidx.compose.foundation.a_2.n(s.j_2.d(radius,
                    androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.c_2.f(baseModifier), 51f),
                    outline), false, null, ob.b0_2(2, context, textState), 7)
                val pastePolicy = y.n_2.a(arrangement, horizontalCenter, composer, 48)
                val pasteHash = impl.P
                val pasteLocals = impl.n()
                val pasteModifier = kotlin.jvm.internal.j_2.A0(composer, pasteButton)
                if (!isApplier) {
                    m8.a_2.D()
                    throw NullPointerException()
                }
                impl.e0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.n0()
                }
                kotlin.jvm.internal.j_2.a1(composer, pastePolicy, setPolicy)
                kotlin.jvm.internal.j_2.a1(composer, pasteLocals, setLocals)
                if (impl.O || impl.P() != pasteHash) {
                    r.a_2.m(pasteHash, impl, pasteHash, setHash)
                }
                kotlin.jvm.internal.j_2.a1(composer, pasteModifier, setModifier)
                val pasteIcon = z1.y0_2.w()
                val filter: ColorFilter
                // The platform blend-mode filter is only available from API 29
                if (Build.VERSION.SDK_INT >= 29) {
                    // Both branches use textColor and mode 5. From API 29 h1.n_2.a.a builds the
                    // filter; below that the colour is converted to an ARGB int and the mode to a
                    // PorterDuff mode for PorterDuffColorFilter.
                    filter = h1.n_2.a.a(textColor, 5)
                } else {
                    val argb = androidx.compose.ui.graphics.a_2.y(textColor)
                    val mode = androidx.compose.ui.graphics.a_2.B(5)
                    filter = PorterDuffColorFilter(argb, mode)
                }
                // The icon is tinted through h1.m_2 with the same colour, mode and filter, so the
                // icon and the "Paste" label below both use textColor.
                androidx.compose.foundation.a_2.c(pasteIcon, "paste", null, h1.m_2(textColor, 5, filter), composer, 1572912, 60)
                m0.e1_2.b("Paste", null, textColor, 0L, null, l2.n_2.B, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 196998, 0, 131034)
                impl.r(true)
                impl.r(true)
                impl.r(true)
                // The b0 call keyed 1022937688 and the r(false) after the if run on every pass,
                // whether or not the image is drawn, so the sequence of calls stays the same in
                // both cases.
                impl.b0(1022937688)
                // When ob.i0_2.X(showImageState) returns true, a spacer of 5 and
                // R.drawable.trigger at 50 are drawn. The image is clipped with radius 5 and given
                // a border of 1 in imageBorder with the same radius.
                if (ob.i0_2.X(showImageState)) {
                    val spacing = 5f
                    androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(baseModifier, spacing), composer)
                    androidx.compose.foundation.a_2.b(m9.b_2.v1(R.drawable.trigger, composer, 0), "",
                        androidx.compose.foundation.a_2.i(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.c_2.g(baseModifier,
                            50f)), mb.c0_2.f(spacing)), 1f, AppColors.imageBorder, mb.c0_2.f(spacing)), null, v2.p_2.d, 0.0f, null, composer, 24632, 104)
                }
                impl.r(false)
                impl.r(true)
                return
            }
        }
    }

    /**
     * For kinds 0, 1, 2 and 4 the two arguments are the composer and a Number for the flags, which
     * is converted to Int and passed to render. For kind 3 both arguments are Numbers.
     */
    fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                render(p1 as o0.l_2, (p2 as Number).toInt())
                return unit
            }
            1 -> {
                render(p1 as o0.l_2, (p2 as Number).toInt())
                return unit
            }
            2 -> {
                render(p1 as o0.l_2, (p2 as Number).toInt())
                return unit
            }
            4 -> {
                render(p1 as o0.l_2, (p2 as Number).toInt())
                return unit
            }
            3 -> {
                // Kind 3 builds an l4.u_2 value from the first number as a Float together with
                // second and third. lb.q_2.q2 then receives it along with first, null, 0 and 3.
                val offset = (p1 as Number).toFloat()
                (p2 as Number).toFloat()
                lb.q_2.q2(first as rc.b0_2, null, 0, l4.u_2(offset, second as s.k1_2, third as k4.h_2, null), 3)
                return unit
            }
        }
    }
}
