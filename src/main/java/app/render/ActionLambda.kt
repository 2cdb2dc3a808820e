/*
 * Packs an action into a zero-argument function that holds three untyped slots and a kind number.
 * perform uses the kind to pick a branch and casts the slots to the types that branch needs. Every
 * outcome is a side effect (a toast, a launched coroutine, a state write or an activity start),
 * and invoke always returns Unit.
 */
package app.render

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui3.ClearAllImagesAction
import app.ui5.TimedSequenceCoroutine

/**
 * The slots are read only through unchecked casts, so each caller must pass the exact types its
 * kind expects; a wrong type fails when the lambda runs, not when it is built.
 */
class ActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Lambda<Any?>(0),
    () -> Any? {
    fun perform() {
        when (kind) {
            // Kind 8 runs the callback in second only when the bitmap in first is non-null;
            // otherwise it shows a long toast using the context in third.
            8 -> {
                if ((first as Bitmap?) != null) {
                    (second as () -> Any?).invoke()
                } else {
                    Toast.makeText(third as Context, "Select base image first", Toast.LENGTH_LONG).show()
                }
            }

            // Kind 13 launches ClearAllImagesAction in the scope from first and returns without
            // waiting for it to finish.
            13 -> {
                (first as CoroutineScope).launch(
                    block = ClearAllImagesAction(second as Context, third as MutableState<*>, null) as suspend CoroutineScope.() -> Unit,
                )
            }

            // Kind 18 runs the callback first, then starts the intent; FLAG_ACTIVITY_NEW_TASK lets
            // a context that is not an Activity start it.
            18 -> {
                (first as () -> Any?).invoke()
                (second as Context).startActivity((third as Intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            // Kind 19 takes the context from first, the list state from second and the flag state
            // from third; for example, [a, b, c] with the flag false becomes [c, b, a] with the
            // flag true.
            19 -> {
                val images = second as MutableState<Any?>
                // Each call reverses the list and flips the flag, so the toast reports
                // the state after this call.
                images.value = (images.value as List<*>).reversed()
                val oldestFirst = third as MutableState<Boolean>
                oldestFirst.value = !oldestFirst.value
                Toast.makeText(
                    first as Context,
                    if (oldestFirst.value) "Images sorted, oldest first" else "Images sorted, newest first",
                    Toast.LENGTH_SHORT,
                ).show()
            }

            // Kind 20 runs TimedSequenceCoroutine on Dispatchers.IO in a newly created scope
            // rather than in any scope the caller owns.
            20 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    TimedSequenceCoroutine(first as () -> Unit, second as () -> Unit, third as MutableState<Dp>).run()
                }
            }

            else -> {
            }
        }
    }

    override fun invoke(): Any? {
        return when (kind) {
            // These kinds run only for their effects and return Unit.
            0, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 19, 20, 21 -> {
                perform()
                Unit
            }

            else -> Unit
        }
    }
}
