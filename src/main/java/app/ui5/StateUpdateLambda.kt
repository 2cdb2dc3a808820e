/*
 * Runs an image action on the current gallery, chosen by kind. Kinds 0 to 2 call the action at
 * once with a null third argument. Any other kind starts ResetAfterDelay in a background
 * coroutine.
 */
package app.ui5

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import app.account.LoadedGallery
import app.ui3.ImageAction

class StateUpdateLambda(
    val action: (ImageAction, LoadedGallery?, Any?) -> kotlin.Unit,
    val state: MutableState<LoadedGallery?>,
    val kind: Int
) : () -> Unit {

    fun performAction() {
        val currentGallery = state.value
        // Kind 0 sends COPY_STYLE and every other kind sends REMIX. The gallery is read from the
        // state at call time.
        when (kind) {
            0 -> {
                action(ImageAction.COPY_STYLE, currentGallery, null)
            }
            1 -> {
                action(ImageAction.REMIX, currentGallery, null)
            }
            2 -> {
                action(ImageAction.REMIX, currentGallery, null)
            }
            else -> {
                action(ImageAction.REMIX, currentGallery, null)
            }
        }
    }

    override fun invoke() {
        when (kind) {
            0, 1, 2 -> performAction()
            else -> {
                // A new scope on the default dispatcher lets invoke return at once. The launched
                // job is not waited for.
                CoroutineScope(Dispatchers.Default).launch {
                    @Suppress("UNCHECKED_CAST")
                    ResetAfterDelay(action as (String, Any?, Any?) -> Unit, state as MutableState<Dp>).run()
                }
            }
        }
    }
}
