/*
 * Clears target after a 500 ms pause, then refills it from source one group per 10 ms step,
 * skipping the inpainting/outpainting group unless inpaint is true, and finally launches
 * ListUpdateTask on a new IO scope with source and finished.
 */
package app.model.editor

import app.ui5.ModelGroup
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

suspend fun delayedListUpdate(
    source: List<ModelGroup>,
    target: MutableState<List<ModelGroup>>,
    inpaint: Boolean,
    finished: MutableState<Boolean>
) {
    delay(500)
    target.value = emptyList()
    // Groups appear one at a time; inpainting/outpainting only when inpaint is allowed.
    for (i in source.indices) {
        delay(10)
        if (source[i].id != "inpainting/outpainting" || inpaint)
            target.value = target.value + source[i]
    }
    val scope = CoroutineScope(Dispatchers.IO)
    scope.launch(block = ListUpdateTask(source, finished))
}
