package app.ui2

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.generation.AppUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineScope

@JvmField
val EMPTY_ARRAY: Array<zc.a_2> = arrayOf()


/**
 * The exception carries no message, so callers get no detail on which check failed.
 */
fun checkArgument(expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException()
    }
}

/**
 * An empty list gives -1.
 */
fun List<*>.getLastIndex(): Int = size - 1

suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val oldContext = uCont.context
    // Copyable elements have to be merged one by one instead of a plain plus
    val hasCopyableElements = context.fold(false) { result, element ->
        result || element is CopyableThreadContextElement<*>
    }
    // Without copyable elements a plain plus is enough, because elements in context replace
    // same-keyed ones from oldContext.
    val newContext = if (!hasCopyableElements) {
        oldContext + context
    } else {
        m9.b_2.P0(oldContext, context, false)
    }
    h6.a_2.U(newContext)
    // When merging changed nothing, the block runs directly in the caller's context, with no
    // dispatch and no thread-context switch.
    if (newContext === oldContext) {
        val coroutine = wc.w_2(uCont, newContext)
        return@suspendCoroutineUninterceptedOrReturn h6.a_2.v0(coroutine, coroutine, block)
    }
    val interceptorKey = v2.p_2.F
    // Only the element under interceptorKey is compared, so other context changes take the
    // undispatched path below.
    if (newContext[interceptorKey] != oldContext[interceptorKey]) {
        // Another dispatcher: start dispatched, then suspend unless the result is already there
        val coroutine = rc.i0_2(uCont, newContext)
        // If starting the block throws, the coroutine is completed with that failure and the
        // exception is still rethrown to the caller.
        try {
            wc.j_2.a(m9.b_2.j1(m9.b_2.L0(coroutine, coroutine, block)), Unit, null)
        } catch (e: Throwable) {
            coroutine.resumeWith(Result.failure(e))
            throw e
        }
        var suspended = false
        // State 0 means no outcome yet, 2 means the result is already there, and any other value
        // throws. Winning the CAS from 0 to 1 suspends the caller; losing it means the state
        // changed concurrently, so the loop reads it again.
        while (true) {
            val decision = rc.i0_2.e
            val state = decision.get(coroutine)
            if (state != 0) {
                if (state != 2) {
                    throw IllegalStateException("Already suspended".toString())
                }
                break
            }
            if (decision.compareAndSet(coroutine, 0, 1)) {
                suspended = true
                break
            }
        }
        if (suspended) {
            COROUTINE_SUSPENDED
        } else {
            val result = rc.p1_2.a(coroutine.U())
            // An rc.v_2 result carries a Throwable in a, which is thrown instead of returned.
            if (result is rc.v_2) {
                throw result.a
            }
            result
        }
    } else {
        // Same dispatcher: run undispatched within the coroutine's thread context
        val coroutine = rc.h2_2(uCont, newContext)
        val coroutineContext = coroutine.c
        // The previous thread-context value is saved here and restored in finally, so it comes
        // back even when the block throws.
        val oldValue = wc.a0_2.c(coroutineContext, null)
        try {
            h6.a_2.v0(coroutine, coroutine, block)
        } finally {
            wc.a0_2.a(coroutineContext, oldValue)
        }
    }
}
