/*
 * A coroutine body that waits 500 ms, clears selectedModels, and then re-adds every model from the
 * map one at a time, 30 ms apart, so the list fills gradually.
 */
package app.model.editor

import androidx.compose.runtime.MutableState
import app.ui5.LoraModelData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RefreshLoop(
    private val models: Map<String, LoraModelData>,
    private val selectedModels: MutableState<List<LoraModelData>>,
    private val allowClipping: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        var item: LoraModelData
        delay(500)
        selectedModels.value = emptyList()
        val iterator = models.values.iterator()

        if (!iterator.hasNext()) return

        item = iterator.next()
        delay(30)
        do {
            selectedModels.value = selectedModels.value + item
            // The flag becomes true once any custom model is added, and this loop never sets it
            // back to false.
            if (item.isCustomModel) allowClipping.value = true
            if (!iterator.hasNext()) {
                break
            }
            item = iterator.next()
            delay(30)
        } while (true)
    }

}
