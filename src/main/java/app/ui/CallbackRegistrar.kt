/*
 * Mode 0 acts as a text layout listener, storing the result in the holder before forwarding it;
 * other modes run as a disposable effect that adds the callback to the holder's list.
 */
package app.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.text.TextLayoutResult
import app.effects.DisposableResult

class CallbackRegistrar @JvmOverloads constructor(val holder: TextLinkHolder?, val callback: Function1<Any?, Unit>?, val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (mode) {
            0 -> {
                val result = it as TextLayoutResult
                if (holder != null) {
                    holder.layoutResult.value = result
                }
                callback?.invoke(result)
                return Unit
            }
            else -> {
                (it as DisposableEffectScope)
                holder!!.callbacks.add(callback)
                // Hands the effect a DisposableResult built from the same holder and callback.
                return DisposableResult(6, holder, callback)
            }
        }
    }
}
