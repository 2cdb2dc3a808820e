/*
 * Runs one of three click actions on the shared image URL and prompt states.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind selects which of the click actions runs
class ClickActionLambda(
    val onClick: (Any?, String?) -> Unit,
    val displayedImageUrlState: MutableState<Any?>,
    val displayedPromptState: MutableState<String?>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The prompt is passed as is, so a null prompt
                // reaches onClick.
                onClick.invoke(displayedImageUrlState.value, displayedPromptState.value)
            }
            // Kind 1 reports 1 with a null prompt, then updates the image state on an IO coroutine
            // and the prompt state on a Main coroutine; each runs in its own new scope, so neither
            // waits for the other.
            1 -> {
                onClick.invoke(1, null)
                CoroutineScope(Dispatchers.IO).launch { updateImageState(displayedImageUrlState) }

                CoroutineScope(Dispatchers.Main).launch { updatePromptState(displayedPromptState) }
            }
            else -> {
                // Any kind other than 0 or 1 takes the same steps with the refresh variants.
                onClick.invoke(1, null)
                CoroutineScope(Dispatchers.IO).launch { refreshImageState(displayedImageUrlState) }

                CoroutineScope(Dispatchers.Main).launch { refreshPromptState(displayedPromptState) }
            }

        }
    }

}
