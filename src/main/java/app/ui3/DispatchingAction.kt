/*
 * Packs one of nine small UI side effects into a no-argument function object: selectedImage picks
 * the effect, and selectedIndex and key carry its operands, each cast to whatever that effect
 * needs. invoke filters the code and hands it to perform, which does the work. The effects include
 * starting an activity in a new task, launching a main-thread coroutine, forwarding key to a
 * callback, draining a list through a remove callback, and picking a random prompt before moving
 * focus.
 */
package app.ui3

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import app.model.editor.SelectableItem
import app.generation.PromptUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.random.Random

class DispatchingAction(
    val selectedImage: Int,
    val selectedIndex: Any?,
    val key: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        // Values 0 to 8 run a side effect and return Unit. Any other value does nothing.
        return when (selectedImage) {
            0, 1, 2, 3, 4, 5, 6, 7, 8 -> {
                perform()
                Unit
            }

            else -> Unit
        }
    }

    private fun perform() {
        when (selectedImage) {
            // An operand of the wrong type throws ClassCastException at the cast.
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
            0 -> (selectedIndex as Context).startActivity((key as Intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

            1 -> {
                val onFinished = selectedIndex as () -> Unit
                val offsetState = key as MutableFloatState
                // A fresh scope on the main dispatcher is used, so the launched coroutine is not
                // tied to the caller's scope.
                CoroutineScope(Dispatchers.Main).launch {
                    delayedOffsetCoroutine(onFinished, offsetState)
                }
            }

            2 -> (selectedIndex as (Any?) -> Unit)(key)

            3 -> (selectedIndex as (Any?) -> Unit)(key as Pair<*, *>)

            4 -> {
                val items = selectedIndex as List<*>
                val size = items.size
                val onRemove = key as (Int) -> Unit
                // Removes the first element once per original element
                for (index in 0 until size) {
                    if (!items.isEmpty()) {
                        onRemove(0)
                    }
                }
            }

            5 -> (selectedIndex as Activity).startActivity((key as Intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

            6 -> (selectedIndex as (Any?) -> Unit)((key as SelectableItem).value)

            7 -> {
                (selectedIndex as (String) -> Unit)("")
                (key as FocusManager).clearFocus()
            }

            else -> {
                // Reached only for code 8, since invoke passes nothing above 8 to perform.
                val onPick = selectedIndex as (Any?) -> Unit
                val prompts = PromptUtils.PROMPTS
                // The upper bound of nextInt is exclusive. An empty PROMPTS makes nextInt(0,
                // 0) throw IllegalArgumentException.
                onPick(prompts[Random.nextInt(0, prompts.size)])
                (key as FocusRequester).requestFocus()
            }
        }
    }
}
