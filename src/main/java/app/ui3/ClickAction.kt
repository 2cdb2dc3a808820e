package app.ui3

import androidx.compose.runtime.MutableState
import app.ui5.FlashThenNotify
import app.ui5.SetFlagAfterDelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click callback whose behaviour depends on [kind]:
 *
 *   kind=0: callback.invoke(null), then sets [state] to false
 *   kind=1: toggles [state], then passes the new value to the callback
 *   kind=2: passes the value of [state] to the callback
 *   kind=3: launches [SetFlagAfterDelay]
 *   other:  launches [FlashThenNotify]
 */
class ClickAction(
    val callback: (Any?) -> Unit,
    val state: MutableState<Any?>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        handleClick()
    }

    fun handleClick() {
        when (kind) {
            0 -> {
                callback.invoke(null)
                state.value = false
            }
            1 -> {
                // state is read again after the write, so the callback receives the new value. For
                // example, true becomes false and false is passed.
                state.value = !(state.value as Boolean)
                callback.invoke(state.value as Boolean)
            }
            2 -> {
                callback.invoke(state.value)
            }
            3 -> {
                // The task is launched and handleClick returns without waiting. The task receives
                // the same callback and state.
                CoroutineScope(Dispatchers.IO).launch { SetFlagAfterDelay(callback, state as MutableState<Boolean>).run() }
            }
            else -> {
                CoroutineScope(Dispatchers.IO).launch { FlashThenNotify(callback, state as MutableState<Boolean>) }
            }
        }
    }
}
