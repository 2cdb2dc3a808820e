/*
 * Builds two settings panels, a style tile and a dialog container for a Compose screen, plus small
 * helpers for parcel writing, density creation and starting a coroutine task. Each composable
 * first folds its parameters into a dirty bit set with one three-bit slot per parameter, starting
 * at mask 0xe, where 4 means changed and 2 means unchanged. It calls U() instead of the body only
 * when every slot reads unchanged and F() returns true. Otherwise it opens layout nodes in a fixed
 * order and emits text, slider and image children inside them. Each composable ends by handing the
 * scope from v(), when there is one, a lambda that calls it again with the same arguments and
 * changed or 1.
 */
package app.ui2

import android.content.Context
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Parcel
import android.view.View
import androidx.compose.ui.platform.LocalView
import app.ui5.StyleTransferData
import com.calbetix.artgpt.R
import java.util.UUID
import theme.AppColors

// Panel with a title, a slider for the number of denoising steps and a hint below it.
fun denoisingStepsControl(steps: Int, onDenoisingStepsDrag: (Int) -> Unit, composer: o0.l_2, changed: Int) {
    // The cast throws ClassCastException for any composer that is not an o0.p_2.
    val impl = composer as o0.p_2
    impl.c0(-262071303)
    var dirty: Int
    // When the caller's bits for steps (mask 0xe) are all zero, e(steps) decides the slot: 4 if it
    // reports true, else 2. A nonzero slot from the caller is kept as given.
    if ((changed and 0xe) == 0) {
        dirty = (if (impl.e(steps)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // The callback uses the next slot (mask 0x70), with 32 for changed and 16 for unchanged.
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (impl.i(onDenoisingStepsDrag)) 32 else 16)
    }
    // 0x5b keeps bit 0 and both slots, and 18 is 2 or 16, so skipping needs both inputs unchanged
    // and bit 0 clear. Dirty always carries the caller's bit 0, so a call from the restart lambda,
    // which passes changed or 1, always runs the body.
    if ((dirty and 0x5b) == 18 && impl.F()) {
        impl.U()
    } else {
        val modifier = a1.j_2.b
        val fillMaxSize = androidx.compose.foundation.layout.c_2.c
        // The same radius rounds both the panel and the hint background below.
        val cornerRadius = 15f
        val panelModifier = androidx.compose.foundation.a_2.g(androidx.compose.ui.draw.a_2.b(fillMaxSize, mb.c0_2.f(cornerRadius)), AppColors.panel)
        val spacing = 5f
        val paddedModifier = androidx.compose.foundation.layout.b_2.m(panelModifier, spacing)
        val columnPolicy = y.n_2.a(y.g_2.c, o9.b_2.K, impl, 0)
        val columnKeyHash = impl.P
        val columnLocals = impl.n()
        val columnModifier = kotlin.jvm.internal.j_2.A0(impl, paddedModifier)
        val nodeFactory = y1.f_2.b
        // Computed once and checked again before each of the three nodes this function opens.
        val validApplier = impl.a is o0.e_2
        // With any other applier, m8.a_2.D() runs and a NullPointerException is thrown before a
        // node is opened.
        if (!validApplier) {
            m8.a_2.D()
            throw NullPointerException()
        }
        impl.e0()
        // When O is true, the node is made through m(nodeFactory); otherwise n0() is called.
        if (impl.O) {
            impl.m(nodeFactory)
        } else {
            impl.n0()
        }
        // Every node here receives the same four setters in this order: measure policy, locals,
        // key hash, modifier.
        val setMeasurePolicy = y1.f_2.e
        kotlin.jvm.internal.j_2.a1(impl, columnPolicy, setMeasurePolicy)
        val setLocals = y1.f_2.d
        kotlin.jvm.internal.j_2.a1(impl, columnLocals, setLocals)
        val setKeyHash = y1.f_2.f
        // The key hash is written only when O is true or the value read back from P() differs from
        // the hash captured before the node opened.
        if (impl.O || impl.P() != columnKeyHash) {
            r.a_2.m(columnKeyHash, impl, columnKeyHash, setKeyHash)
        }
        val setModifier = y1.f_2.c
        kotlin.jvm.internal.j_2.a1(impl, columnModifier, setModifier)
        val titleRowSource = androidx.compose.foundation.layout.c_2.f(modifier)
        val rowPolicy = y.e0_2.a(y.g_2.g, o9.b_2.I, impl, 54)
        val rowKeyHash = impl.P
        val rowLocals = impl.n()
        val rowModifier = kotlin.jvm.internal.j_2.A0(impl, titleRowSource)
        if (!validApplier) {
            m8.a_2.D()
            throw NullPointerException()
        }
        impl.e0()
        if (impl.O) {
            impl.m(nodeFactory)
        } else {
            impl.n0()
        }
        kotlin.jvm.internal.j_2.a1(impl, rowPolicy, setMeasurePolicy)
        kotlin.jvm.internal.j_2.a1(impl, rowLocals, setLocals)
        if (impl.O || impl.P() != rowKeyHash) {
            r.a_2.m(rowKeyHash, impl, rowKeyHash, setKeyHash)
        }
        kotlin.jvm.internal.j_2.a1(impl, rowModifier, setModifier)
        val fontWeight = l2.n_2.B
        m0.e1_2.b("DENOISING STEPS", modifier, 0L, ud.b_2.a0(12), null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, impl, 199734, 0, 131028)
        // Ends the title row, so the gap and the slider box become siblings of the row inside the
        // column.
        impl.r(true)
        // The spacing value doubles as the size of the gap between the title and the slider box.
        androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(modifier, spacing), impl)
        val sliderBoxSource = androidx.compose.foundation.layout.c_2.f(modifier)
        val boxPolicy = y.j_2.e(o9.b_2.C, false)
        val boxKeyHash = impl.P
        val boxLocals = impl.n()
        val boxModifier = kotlin.jvm.internal.j_2.A0(impl, sliderBoxSource)
        if (!validApplier) {
            m8.a_2.D()
            throw NullPointerException()
        }
        impl.e0()
        if (impl.O) {
            impl.m(nodeFactory)
        } else {
            impl.n0()
        }
        kotlin.jvm.internal.j_2.a1(impl, boxPolicy, setMeasurePolicy)
        kotlin.jvm.internal.j_2.a1(impl, boxLocals, setLocals)
        if (impl.O || impl.P() != boxKeyHash) {
            r.a_2.m(boxKeyHash, impl, boxKeyHash, setKeyHash)
        }
        kotlin.jvm.internal.j_2.a1(impl, boxModifier, setModifier)
        // The wrapper read from P() is reused. A new one is built and stored through k0 only when
        // the callback changed or the stored value is the sentinel ld.d0_2.c.
        val callbackChanged = impl.g(onDenoisingStepsDrag)
        var onStepsChange = impl.P()
        if (callbackChanged || onStepsChange === ld.d0_2.c) {
            onStepsChange = { value: Int -> onDenoisingStepsDrag(value) }
            impl.k0(onStepsChange)
        }
        // Steps are bounded to 1..100. Shifting dirty left by 9 and masking with 0x1c00 moves the
        // steps slot into the fourth-argument slot, matching steps' position in the call. For
        // example, a changed slot of 4 becomes 0x800.
        labeledRangeSlider(false, "Faster Generation", "Better Quality", steps, 1, 100, false, false, null, null,
            onStepsChange as (Int) -> Unit, impl, 0x361b0 or ((dirty shl 9) and 0x1c00), 0, 961)
        // Ends the slider box. The final r(true) ends the column.
        impl.r(true)
        androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(modifier, spacing), impl)
        // The hint sits on a full-width AppColors.contrast background with the panel's corner
        // radius and an inner padding of 3.
        LabelText("Image generation takes longer with more denoising steps", true, 0L, 0L, 0,
            androidx.compose.foundation.layout.b_2.m(androidx.compose.foundation.a_2.g(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.c_2.f(modifier),
                mb.c0_2.f(cornerRadius)), AppColors.contrast), 3f), impl, 54, 28)
        impl.r(true)
    }
    // When v() returns null, no restart lambda is registered.
    val scope = impl.v()
    if (scope != null) {
        scope.d = { recomposer: o0.l_2, _: Int ->
            denoisingStepsControl(steps, onDenoisingStepsDrag, recomposer, changed or 1)
        }
    }
}

// Panel with a title, a slider for the edit strength and a hint below it.
fun strengthControl(strength: Float, onStrength: (Float) -> Unit, composer: o0.l_2, changed: Int) {
    val impl = composer as o0.p_2
    // Same layout as the denoising panel, under its own group key.
    impl.c0(1356010684)
    var dirty: Int
    if ((changed and 0xe) == 0) {
        // The strength slot is decided through d(), which takes the Float, in the same 4/2 scheme.
        dirty = (if (impl.d(strength)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (impl.i(onStrength)) 32 else 16)
    }
    // Same skip test as the denoising panel. Calls carrying bit 0 always run the body.
    if ((dirty and 0x5b) == 18 && impl.F()) {
        impl.U()
    } else {
        val modifier = a1.j_2.b
        val fillMaxSize = androidx.compose.foundation.layout.c_2.c
        val cornerRadius = 15f
        val panelModifier = androidx.compose.foundation.a_2.g(androidx.compose.ui.draw.a_2.b(fillMaxSize, mb.c0_2.f(cornerRadius)), AppColors.panel)
        val spacing = 5f
        val paddedModifier = androidx.compose.foundation.layout.b_2.m(panelModifier, spacing)
        val columnPolicy = y.n_2.a(y.g_2.c, o9.b_2.K, impl, 0)
        val columnKeyHash = impl.P
        val columnLocals = impl.n()
        val columnModifier = kotlin.jvm.internal.j_2.A0(impl, paddedModifier)
        val nodeFactory = y1.f_2.b
        val validApplier = impl.a is o0.e_2
        if (!validApplier) {
            m8.a_2.D()
            throw NullPointerException()
        }
        impl.e0()
        if (impl.O) {
            impl.m(nodeFactory)
        } else {
            impl.n0()
        }
        val setMeasurePolicy = y1.f_2.e
        kotlin.jvm.internal.j_2.a1(impl, columnPolicy, setMeasurePolicy)
        val setLocals = y1.f_2.d
        kotlin.jvm.internal.j_2.a1(impl, columnLocals, setLocals)
        val setKeyHash = y1.f_2.f
        if (impl.O || impl.P() != columnKeyHash) {
            r.a_2.m(columnKeyHash, impl, columnKeyHash, setKeyHash)
        }
        val setModifier = y1.f_2.c
        kotlin.jvm.internal.j_2.a1(impl, columnModifier, setModifier)
        val titleRowSource = androidx.compose.foundation.layout.c_2.f(modifier)
        val rowPolicy = y.e0_2.a(y.g_2.g, o9.b_2.I, impl, 54)
        val rowKeyHash = impl.P
        val rowLocals = impl.n()
        val rowModifier = kotlin.jvm.internal.j_2.A0(impl, titleRowSource)
        if (!validApplier) {
            m8.a_2.D()
            throw NullPointerException()
        }
        impl.e0()
        if (impl.O) {
            impl.m(nodeFactory)
        } else {
            impl.n0()
        }
        kotlin.jvm.internal.j_2.a1(impl, rowPolicy, setMeasurePolicy)
        kotlin.jvm.internal.j_2.a1(impl, rowLocals, setLocals)
        if (impl.O || impl.P() != rowKeyHash) {
            r.a_2.m(rowKeyHash, impl, rowKeyHash, setKeyHash)
        }
        kotlin.jvm.internal.j_2.a1(impl, rowModifier, setModifier)
        val fontWeight = l2.n_2.B
        m0.e1_2.b("STRENGTH", modifier, 0L, ud.b_2.a0(12), null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            impl, 199734, 0, 131028)
        impl.r(true)
        androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(modifier, spacing), impl)
        val sliderBoxSource = androidx.compose.foundation.layout.c_2.f(modifier)
        val boxPolicy = y.j_2.e(o9.b_2.C, false)
        val boxKeyHash = impl.P
        val boxLocals = impl.n()
        val boxModifier = kotlin.jvm.internal.j_2.A0(impl, sliderBoxSource)
        if (!validApplier) {
            m8.a_2.D()
            throw NullPointerException()
        }
        impl.e0()
        if (impl.O) {
            impl.m(nodeFactory)
        } else {
            impl.n0()
        }
        kotlin.jvm.internal.j_2.a1(impl, boxPolicy, setMeasurePolicy)
        kotlin.jvm.internal.j_2.a1(impl, boxLocals, setLocals)
        if (impl.O || impl.P() != boxKeyHash) {
            r.a_2.m(boxKeyHash, impl, boxKeyHash, setKeyHash)
        }
        kotlin.jvm.internal.j_2.a1(impl, boxModifier, setModifier)
        // The wrapper is rebuilt only on a callback change or the empty sentinel, so an unchanged
        // callback keeps the stored lambda.
        val callbackChanged = impl.g(onStrength)
        var onStrengthChange = impl.P()
        if (callbackChanged || onStrengthChange === ld.d0_2.c) {
            onStrengthChange = { value: Float -> onStrength(value) }
            impl.k0(onStrengthChange)
        }
        // Strength is bounded to 0.1..1.0. The same shift moves its slot into 0x1c00: an unchanged
        // slot of 2 becomes 0x400.
        drawLabeledSlider(false, "Match Init-Image", "Match Prompt", strength, 0.1f, 1.0f, false, null, null,
            onStrengthChange as (Float) -> Unit, impl, 0x361b0 or ((dirty shl 9) and 0x1c00), 449)
        impl.r(true)
        androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.c_2.g(modifier, spacing), impl)
        val hintModifier = androidx.compose.foundation.layout.b_2.m(androidx.compose.foundation.a_2.g(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.c_2.f(modifier),
            mb.c0_2.f(cornerRadius)), AppColors.contrast), 3f)
        // Unlike the denoising hint, this text is drawn in AppColors.base on the contrast
        // background.
        LabelText("Whether the output of the edited image should look more like the prompt or the initial image", false,
            AppColors.base, 0L, 0, hintModifier, impl, 438, 24)
        impl.r(true)
    }
    val scope = impl.v()
    if (scope != null) {
        scope.d = { recomposer: o0.l_2, _: Int ->
            strengthControl(strength, onStrength, recomposer, changed or 1)
        }
    }
}

/**
 * A null message still throws, with the text "null", since String?.toString() yields that.
 */
fun checkState(message: String?, value: Boolean) {
    if (!value) {
        throw IllegalStateException(message.toString());
    }
}

fun <T> wrapArray(array: Array<T>): p.r0_2<T> {
    return p.r0_2(array);
}

// The header carries the field id and an 8-byte payload length.
fun writeFlaggedLong(dest: Parcel?, flags: Int, value: Long) {
    // dest!! throws NullPointerException for a null parcel. The length 8 sits above bit 16 (8 shl
    // 16 = 0x80000), so an id in flags that used those bits would mix with it. For example, flags
    // 3 gives the header 0x80003.
    dest!!.writeInt(flags or 0x80000);
    dest.writeLong(value);
}

/**
 * The converter comes from t2.b_2.a(fontScale). s2.l_2 is built only when that returns null. The
 * result pairs the display density with that font scale.
 */
fun createDensity(context: Context): s2.d_2 {
    val fontScale: Float = context.getResources().getConfiguration().fontScale;
    var converter: t2.a_2? = t2.b_2.a(fontScale);
    if (converter == null) {
        converter = s2.l_2(fontScale);
    }
    return s2.d_2(context.getResources().getDisplayMetrics().density, fontScale, converter);
}

// Square tile with a style preview and its name; the key "null" shows the "no style" icon instead.
fun styleTransferItem(
    key: String,
    styleTransferData: StyleTransferData,
    selected: Boolean,
    onAction: (String) -> Unit,
    composer: o0.l_2,
    changed: Int
) {
    val impl = composer as o0.p_2
    impl.c0(-198732777)
    var dirty: Int
    // Four slots are checked here, for key, data, selected and callback, at masks 0xe, 0x70, 0x380
    // and 0x1c00.
    if ((changed and 0xe) == 0) {
        dirty = (if (impl.g(key)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (impl.g(styleTransferData)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (impl.h(selected)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (impl.i(onAction)) 2048 else 1024)
    }
    // 0x16db covers bit 0 and all four slots. 1170 is 2 or 16 or 128 or 1024, so skipping needs
    // every input unchanged.
    if ((dirty and 0x16db) == 1170 && impl.F()) {
        impl.U()
    } else {
        val modifier = a1.j_2.b
        // The tile is sized 65 and gets a padding of 3 and the fixed highlight color only when
        // selected. Otherwise the padding is 0 and the background is AppColors.base.
        val itemModifier = androidx.compose.foundation.a_2.g(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.b_2.m(androidx.compose.foundation.layout.c_2.m(modifier,
            65f), if (selected) 3f else 0f), mb.c0_2.f(10f)),
            if (selected) androidx.compose.ui.graphics.a_2.e(0.7f, 0.7f, 0.88f, 1.0f, 16) else AppColors.base)
        // or evaluates both checks every time, unlike ||. The click lambda is rebuilt when either
        // the key or the callback changed.
        val clickChanged = impl.g(key) or impl.g(onAction)
        var onClick = impl.P()
        if (clickChanged || onClick === ld.d0_2.c) {
            onClick = { onAction(key) }
            impl.k0(onClick)
        }
        // The click handler passes the tile's own key back through onAction.
        val clickableModifier = androidx.compose.foundation.a_2.n(itemModifier, false, null, onClick as () -> Unit, 7)
        val boxPolicy = y.j_2.e(o9.b_2.d, false)
        val boxKeyHash = impl.P
        val boxLocals = impl.n()
        val boxModifier = kotlin.jvm.internal.j_2.A0(impl, clickableModifier)
        val nodeFactory = y1.f_2.b
        if (impl.a !is o0.e_2) {
            m8.a_2.D()
            throw NullPointerException()
        }
        impl.e0()
        if (impl.O) {
            impl.m(nodeFactory)
        } else {
            impl.n0()
        }
        kotlin.jvm.internal.j_2.a1(impl, boxPolicy, y1.f_2.e)
        kotlin.jvm.internal.j_2.a1(impl, boxLocals, y1.f_2.d)
        val setKeyHash = y1.f_2.f
        if (impl.O || impl.P() != boxKeyHash) {
            r.a_2.m(boxKeyHash, impl, boxKeyHash, setKeyHash)
        }
        kotlin.jvm.internal.j_2.a1(impl, boxModifier, y1.f_2.c)
        val boxScope = androidx.compose.foundation.layout.a_2.a
        // The check compares with the literal text "null", not a null reference.
        val isNoStyle = key == "null"
        val contentScale = v2.p_2.b
        if (!isNoStyle) {
            // Each branch opens its own group key and closes it with r(false), so switching
            // between the style image and the icon does not share a group.
            impl.b0(1146536251)
            // The preview fills the whole tile.
            androidx.compose.foundation.a_2.b(m9.b_2.v1(styleTransferData.imageRes, impl, 0), null,
                androidx.compose.foundation.layout.c_2.c, null, contentScale, 0.0f, null, impl, 25016, 104)
            impl.r(false)
        } else {
            impl.b0(1146536517)
            val painter = m9.b_2.v1(R.drawable.negative_words, impl, 0)
            // The icon is sized 30, aligned with o9.b_2.e in the box and shifted down by a top
            // padding of 3.
            val iconModifier = androidx.compose.foundation.layout.b_2.q(boxScope.a(androidx.compose.foundation.layout.c_2.m(modifier,
                30f), o9.b_2.e), 0.0f, 3f, 0.0f, 0.0f, 13)
            val tint: Long
            if (selected) {
                tint = AppColors.base
            } else {
                tint = AppColors.contrast
            }
            // From SDK 29 the tint filter comes from h1.n_2; older versions build a
            // PorterDuffColorFilter from the converted color and mode.
            androidx.compose.foundation.a_2.b(painter, null, iconModifier, null, contentScale, 0.0f,
                h1.m_2(tint, 5,
                    if (Build.VERSION.SDK_INT >= 29) h1.n_2.a.a(tint, 5)
                    else PorterDuffColorFilter(androidx.compose.ui.graphics.a_2.y(tint),
                        androidx.compose.ui.graphics.a_2.B(5))), impl, 24632, 40)
            impl.r(false)
        }
        val label = styleTransferData.styleName
        // Text color swaps with selection: base on the highlighted label and contrast otherwise.
        val textColor = if (selected) AppColors.base else AppColors.contrast
        val fontSize = ud.b_2.a0(12)
        val fontWeight = l2.n_2.B
        // The name sits on a full-width strip aligned with o9.b_2.F, using the highlight color
        // when selected and AppColors.labelBackground otherwise.
        m0.e1_2.b(label,
            androidx.compose.foundation.layout.b_2.o(androidx.compose.foundation.a_2.g(androidx.compose.foundation.layout.c_2.f(boxScope.a(modifier,
                o9.b_2.F)), if (selected) androidx.compose.ui.graphics.a_2.e(0.7f, 0.7f, 0.88f, 1.0f, 16) else AppColors.labelBackground), 3f,
                0.0f, 2), textColor, fontSize, null, fontWeight, null, 0L, null, r2.i_2(3), 0L, 2, false, 1, 0, null, null, impl,
            199680, 3120, 120272)
        impl.r(true)
    }
    val scope = impl.v()
    if (scope != null) {
        scope.d = { recomposer: o0.l_2, _: Int ->
            styleTransferItem(key, styleTransferData, selected, onAction, recomposer, changed or 1)
        }
    }
}

/**
 * Throws without a message, unlike checkState.
 */
inline fun requireTrue(value: Boolean) {
    if (!value) {
        throw IllegalStateException();
    }
}

/**
 * Bits of defaultMask replace arguments: bit 1 forces the context to zb.i_2.a and bit 2 forces
 * start mode 1. For example, defaultMask 3 ignores both coroutineContext and start.
 */
fun createTaskHandle(
    scope: rc.b0_2,
    coroutineContext: zb.a_2?,
    start: Int,
    block: suspend rc.b0_2.() -> Unit,
    defaultMask: Int
): rc.y1_2 {
    var context: zb.h_2? = coroutineContext
    if ((defaultMask and 1) != 0) {
        context = zb.i_2.a
    }
    var startMode = start
    if ((defaultMask and 2) != 0) {
        startMode = 1
    }
    val newContext = m9.b_2.t1(scope, context)
    val task: rc.y1_2
    // Only mode 2 builds an rc.r1_2 that holds the block. Every other mode builds an rc.y1_2 with
    // true.
    if (startMode == 2) {
        task = rc.r1_2(newContext, block)
    } else {
        task = rc.y1_2(newContext, true)
    }
    // The task is passed both as the receiver and as an argument of n0, together with the chosen
    // mode and the block.
    task.n0(startMode, task, block);
    return task;
}

/**
 * A null value writes nothing, so no header either. Otherwise the output matches writeFlaggedLong.
 */
fun writeNullableLong(dest: Parcel?, flags: Int, value: Long?) {
    if (value == null) {
        return;
    }
    dest!!.writeInt(flags or 0x80000);
    dest.writeLong(value.toLong());
}

fun webViewContainer(
    onDismissRequest: () -> Unit,
    properties: v2.k_2?,
    content: (o0.l_2, Int) -> Unit,
    composer: o0.l_2,
    changed: Int,
    defaultMask: Int
) {
    val impl = composer as o0.p_2
    impl.c0(-2032877254)
    var dirty: Int
    // Bit 1 of defaultMask sets onDismissRequest's slot to 6 without asking the composer.
    if ((defaultMask and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (impl.i(onDismissRequest)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // Bit 2 marks properties as defaulted. Its slot becomes 0x30, and the body later replaces the
    // value with a new v2.k_2().
    val propertiesDefaulted = defaultMask and 2
    var dialogProperties: v2.k_2? = properties
    if (propertiesDefaulted != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (impl.g(properties)) 32 else 16)
    }
    // Bit 4 sets the content slot to 0x180.
    if ((defaultMask and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (impl.i(content)) 256 else 128)
    }
    // 0x93 covers bit 0 and the three slots, and 146 is 2 or 16 or 128. Defaulted slots (6, 0x30,
    // 0x180) fail this test, so the body runs.
    if ((dirty and 0x93) == 146 && impl.F()) {
        impl.U()
    } else {
        if (propertiesDefaulted != 0) {
            dialogProperties = v2.k_2()
        }
        // Reads the current Android View, the density and the layout direction from composition
        // locals.
        val view = impl.l(LocalView) as View
        val density = impl.l(z1.w1_2.f) as s2.b_2
        val layoutDirection = impl.l(z1.w1_2.l) as s2.k_2
        val parentContext = m8.a_2.K(impl)
        val currentContent = rememberMutableState(content, impl)
        // The id comes from X0 with an empty key array.
        val dialogId = kotlin.jvm.internal.j_2.X0(arrayOf<Any>(), null, z1.v1_2.J, impl, 3072, 6) as UUID
        val invalid = impl.g(view) or impl.g(density)
        var dialog = impl.P()
        val empty = ld.d0_2.c
        // The wrapper is built only when the view or the density changed or nothing is stored yet.
        // A layout direction change alone does not rebuild it.
        if (invalid || dialog === empty) {
            val wrapper = v2.l_2(onDismissRequest, dialogProperties, view, layoutDirection, density, dialogId)
            // The content lambda reads currentContent rather than content, since the wrapper is
            // built once per view and density.
            val contentLambda = v2.b_2(currentContent, 1)
            w0.d_2.a
            val composableContent = w0.c_2(488261145, contentLambda, true)
            val layout = wrapper.B
            // The parent context and the content are set on the wrapper's B before G is set and
            // c() is called.
            layout.setParentCompositionContext(parentContext)
            layout.E.setValue(composableContent)
            layout.G = true
            layout.c()
            impl.k0(wrapper)
            dialog = wrapper
        }
        val dialogWrapper = dialog as v2.l_2
        // A new v2.a_2 for the y0_2.a call is built only when the wrapper changed or nothing is
        // stored.
        val dialogChanged = impl.i(dialogWrapper)
        var disposeEffect = impl.P()
        if (dialogChanged || disposeEffect === empty) {
            disposeEffect = v2.a_2(dialogWrapper, 0)
            impl.k0(disposeEffect)
        }
        z1.y0_2.a(dialogWrapper, disposeEffect as v2.a_2, impl)
        // A slot reading 4 or 32 means the caller reported a change. A defaulted properties slot
        // (0x30 and 0x70 = 48) never triggers a rebuild by itself.
        val updateNeeded = impl.i(dialogWrapper) or ((dirty and 0xe) == 4) or ((dirty and 0x70) == 32) or impl.g(layoutDirection)
        var update = impl.P()
        if (updateNeeded || update === empty) {
            update = s.n0_2(dialogWrapper, onDismissRequest, dialogProperties, layoutDirection, 3)
            impl.k0(update)
        }
        // The update lambda is given wrapper, dismiss callback, properties and direction, and is
        // passed to y0_2.g on each run of the body.
        z1.y0_2.g(update as () -> Unit, impl)
    }
    val scope = impl.v()
    if (scope != null) {
        // The restart lambda keeps the same defaultMask, so defaulted properties are rebuilt again
        // on the next run.
        val usedProperties = dialogProperties
        scope.d = { recomposer: o0.l_2, _: Int ->
            webViewContainer(onDismissRequest, usedProperties, content, recomposer, changed or 1, defaultMask)
        }
    }
}
