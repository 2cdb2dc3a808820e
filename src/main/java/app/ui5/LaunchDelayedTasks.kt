/*
 * Starts one of two offset-then-notify jobs in a new Default-dispatcher coroutine scope and
 * returns Unit at once, without waiting for the job. Kind 0 runs the job that reports false, and
 * kind 1 runs the one that reports true. name must be a (Boolean) -> Unit and owner a
 * MutableIntState; the casts run inside the launched coroutine, so a wrong type fails there and
 * not in the caller.
 */
package app.ui5

import androidx.compose.runtime.MutableIntState
import app.ui2.UiHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchDelayedTasks(val name: Any, val count: Int, val kind: Int, val owner: Any) : () -> Any {
    // Kinds 0 and 1 start a delayed job; any other kind does nothing here.
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                invokeAction()
                return Unit
            }
            1 -> {
                invokeAction()
                return Unit
            }
            else -> {
                return Unit
            }
        }
    }

    /**
     * Called directly, any kind other than 0 launches the true-reporting job.
     */
    fun invokeAction() {
        when (kind) {
            0 -> CoroutineScope(Dispatchers.Default).launch {
                ShiftThenNotifyFalseJob(count, name as (Boolean) -> Unit, owner as MutableIntState)()
            }
            else -> CoroutineScope(Dispatchers.Default).launch {
                ShiftThenNotifyTrueJob(count, name as (Boolean) -> Unit, owner as MutableIntState)()
            }
        }
    }
}
