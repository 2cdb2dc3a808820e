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


/**
 * A null message yields an exception whose text is "null".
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
    // 0x80000 is 8 shl 16, the payload length in the upper half, so flags 3 gives the header
    // 0x80003. flags must fit in the low 16 bits or it overlaps the length. A null dest throws
    // NullPointerException here.
    dest!!.writeInt(flags or 0x80000);
    dest.writeLong(value);
}

fun createDensity(context: Context): s2.d_2 {
    val fontScale: Float = context.getResources().getConfiguration().fontScale;
    // When the lookup returns null for this fontScale, s2.l_2 built from the same scale is used,
    // so converter is never null at the return.
    var converter: t2.a_2? = t2.b_2.a(fontScale);
    if (converter == null) {
        converter = s2.l_2(fontScale);
    }
    return s2.d_2(context.getResources().getDisplayMetrics().density, fontScale, converter);
}


/**
 * Unlike checkState, the exception carries no message.
 */
inline fun requireTrue(value: Boolean) {
    if (!value) {
        throw IllegalStateException();
    }
}

fun createTaskHandle(
    scope: rc.b0_2,
    coroutineContext: zb.a_2?,
    start: Int,
    block: suspend rc.b0_2.() -> Unit,
    defaultMask: Int
): rc.y1_2 {
    var context: zb.h_2? = coroutineContext
    // Bit 1 of defaultMask discards the passed coroutineContext for zb.i_2.a. Bit 2 forces
    // startMode 1 whatever start holds.
    if ((defaultMask and 1) != 0) {
        context = zb.i_2.a
    }
    var startMode = start
    if ((defaultMask and 2) != 0) {
        startMode = 1
    }
    val newContext = m9.b_2.t1(scope, context)
    val task: rc.y1_2
    // Mode 2 builds rc.r1_2 with block at construction; any other mode builds rc.y1_2. Both then
    // pass the mode, the task and block to n0.
    if (startMode == 2) {
        task = rc.r1_2(newContext, block)
    } else {
        task = rc.y1_2(newContext, true)
    }
    task.n0(startMode, task, block);
    return task;
}

/**
 * A null value writes nothing, not even the header, so the field is absent. dest is dereferenced
 * only for a non-null value.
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
    // Bits 1, 2 and 4 of defaultMask mark onDismissRequest, properties and content as defaulted.
    // Their fields are then forced to 6, 0x30 and 0x180 without a check.
    if ((defaultMask and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (impl.i(onDismissRequest)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    val propertiesDefaulted = defaultMask and 2
    var dialogProperties: v2.k_2? = properties
    if (propertiesDefaulted != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (impl.g(properties)) 32 else 16)
    }
    if ((defaultMask and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (impl.i(content)) 256 else 128)
    }
    // 146 is 2 + 16 + 128. A field passes when it holds 2 or 6, so defaulted parameters never
    // force the body; a field of 4 fails.
    if ((dirty and 0x93) == 146 && impl.F()) {
        impl.U()
    } else {
        // A defaulted properties value is rebuilt on every pass that runs the body. The replay
        // passes defaultMask along, so this still happens there.
        if (propertiesDefaulted != 0) {
            dialogProperties = v2.k_2()
        }
        val view = impl.l(LocalView) as View
        val density = impl.l(z1.w1_2.f) as s2.b_2
        val layoutDirection = impl.l(z1.w1_2.l) as s2.k_2
        val parentContext = m8.a_2.K(impl)
        val currentContent = rememberMutableState(content, impl)
        val dialogId = kotlin.jvm.internal.j_2.X0(arrayOf<Any>(), null, z1.v1_2.J, impl, 3072, 6) as UUID
        val invalid = impl.g(view) or impl.g(density)
        var dialog = impl.P()
        val empty = ld.d0_2.c
        // The wrapper is rebuilt only when view or density report a change. An existing wrapper
        // gets other inputs through update below and new content only through currentContent.
        if (invalid || dialog === empty) {
            val wrapper = v2.l_2(onDismissRequest, dialogProperties, view, layoutDirection, density, dialogId)
            val contentLambda = v2.b_2(currentContent, 1)
            w0.d_2.a
            val composableContent = w0.c_2(488261145, contentLambda, true)
            val layout = wrapper.B
            layout.setParentCompositionContext(parentContext)
            layout.E.setValue(composableContent)
            layout.G = true
            layout.c()
            impl.k0(wrapper)
            dialog = wrapper
        }
        val dialogWrapper = dialog as v2.l_2
        val dialogChanged = impl.i(dialogWrapper)
        var disposeEffect = impl.P()
        if (dialogChanged || disposeEffect === empty) {
            disposeEffect = v2.a_2(dialogWrapper, 0)
            impl.k0(disposeEffect)
        }
        z1.y0_2.a(dialogWrapper, disposeEffect as v2.a_2, impl)
        // (dirty and 0xe) == 4 and (dirty and 0x70) == 32 mean the onDismissRequest or properties
        // field holds 4. A defaulted field, 6 or 0x30, never matches.
        val updateNeeded = impl.i(dialogWrapper) or ((dirty and 0xe) == 4) or ((dirty and 0x70) == 32) or impl.g(layoutDirection)
        var update = impl.P()
        if (updateNeeded || update === empty) {
            update = s.n0_2(dialogWrapper, onDismissRequest, dialogProperties, layoutDirection, 3)
            impl.k0(update)
        }
        z1.y0_2.g(update as () -> Unit, impl)
    }
    val scope = impl.v()
    if (scope != null) {
        // The replay captures the properties this pass used, which may be the default instance.
        val usedProperties = dialogProperties
        scope.d = { recomposer: o0.l_2, _: Int ->
            webViewContainer(onDismissRequest, usedProperties, content, recomposer, changed or 1, defaultMask)
        }
    }
}
