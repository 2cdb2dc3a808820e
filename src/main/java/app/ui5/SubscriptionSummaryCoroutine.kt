/*
 * Waits 300 ms, then appends each addedLoraModels entry to changeValue as "modelName:value",
 * comma-separated, with names read from MainActivity.preferences.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import app.ui3.PendingFetchImageData
import com.calbetix.artgpt.ui.MainActivity

suspend fun subscriptionSummary(isTrialSubscription: PendingFetchImageData, changeValue: MutableState<String>) {
    kotlinx.coroutines.delay(300)
    val keyset = isTrialSubscription.addedLoraModels.keys.toList()
    val data = isTrialSubscription.addedLoraModels.values.toList()

    for (i in isTrialSubscription.addedLoraModels.keys.indices) {
        // A preference that is missing or not LoraModelData makes the cast throw, leaving any
        // pairs already appended in place.
        changeValue.value += (MainActivity.preferences[keyset[i]] as LoraModelData).modelName + ":" + data[i] + if (i != keyset.size - 1) {
            ", "
        } else {
            ""
        }
    }
}
