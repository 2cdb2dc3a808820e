package app.ui5

import androidx.compose.runtime.MutableIntState
import app.ui2.UiHelpers
import kotlinx.coroutines.launch

/**
 * For kinds 0 and 1, name is the Boolean callback, count the position and owner the offset state.
 */
class LaunchDelayedTasks(val name: Any, val count: Int, val kind: Int, val owner: Any) : () -> Any {
    // Kinds 0 and 1 start a delayed job; any other kind builds one descriptor per element name.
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
                // Yields count descriptors, each named name.element; a count of 0 gives an empty
                // array.
                val descriptors = arrayOfNulls<ad.f_2>(count)
                for (i in 0 until count) {
                    descriptors[i] = UiHelpers.buildSerialDescriptor((name as String) + "." + (owner as cd.l_2).e[i], ad.c_2.d, arrayOf<ad.f_2>(), k4.i0_2.G)
                }
                return descriptors
            }
        }
    }

    fun invokeAction() {
        when (kind) {
            // Kind 0 reports false when done; any other kind reports true.
            0 -> h6.a_2.d(rc.k0.a).launch {
                ShiftThenNotifyFalseJob(count, name as (Boolean) -> Unit, owner as MutableIntState)()
            }
            else -> h6.a_2.d(rc.k0.a).launch {
                ShiftThenNotifyTrueJob(count, name as (Boolean) -> Unit, owner as MutableIntState)()
            }
        }
    }
}
