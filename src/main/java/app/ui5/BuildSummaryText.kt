/*
 * After 1.5 seconds, appends one "name:value" pair per loraModels entry to the existing text,
 * taking each name from the LoraModelData stored under that key in MainActivity.preferences.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import app.account.LoadedGallery
import com.calbetix.artgpt.ui.MainActivity
import kotlinx.coroutines.delay

/**
 * After a delay, appends each model's name and value to the text state,
 * separated by commas.
 */
suspend fun BuildSummaryText(
    viewModel: LoadedGallery,
    textState: MutableState<String>
) {
    delay(1500)

    val keys = viewModel.loraModels.keys.toList()
    // Index i of keys and values is one entry, because both lists follow the same map's iteration
    // order.
    val values = viewModel.loraModels.values.toList()
    val size = viewModel.loraModels.keys.size

    for (i in 0 until size) {
        val append = StringBuilder(textState.value)
            .append((MainActivity.preferences[keys[i]] as LoraModelData).modelName)
            .append(":")
            .append((values[i] as Number).toInt())
            .toString()

        textState.value = append

        // Two entries give "A:3, B:5", with no trailing separator.
        if (i != keys.size - 1) {
            textState.value = "${textState.value}, "
        }
    }
}
