/*
 * After a 300 ms pause, appends each added model's name and count to the existing text, looking
 * names up by key in MainActivity.preferences.
 */
package app.ui5

import app.ui3.PendingFetchImageData
import com.calbetix.artgpt.ui.MainActivity
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

suspend fun buildSummaryText2(store: PendingFetchImageData, text: MutableState<String>) {
    delay(300)
    val loraModels = store.addedLoraModels.keys.toList()
    val counts = store.addedLoraModels.values.toList()

    repeat(store.addedLoraModels.keys.size) { i ->
        text.value += (MainActivity.preferences[loraModels[i]] as LoraModelData).modelName + ":" + counts[i]
        // No separator follows the last entry, so two models give "A:1, B:2".
        if (i != loraModels.size - 1) {
            text.value += ", "
        }
    }

}
