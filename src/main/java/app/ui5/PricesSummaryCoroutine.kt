/*
 * Waits 300 ms, then appends every loraModels entry to changeValue as "modelName:value" pairs
 * joined by ", ", taking each name from MainActivity.preferences.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import app.account.LoadedGallery
import com.calbetix.artgpt.ui.MainActivity

suspend fun pricesSummary(globalPricing: MutableState<LoadedGallery>, changeValue: MutableState<String>) {
    kotlinx.coroutines.delay(300)
    val allConfigs = globalPricing.value.loraModels!!
        val keyset = allConfigs.keys.toList()
        val data = allConfigs.values.toList()

        for (i in globalPricing.value.loraModels!!.keys.indices) {
            // Appends rather than replaces; e.g. entries k1→5, k2→7 add "A:5, B:7", where A and B
            // are the stored model names.
            changeValue.value += (MainActivity.preferences[keyset[i]] as LoraModelData).modelName + ":" + data[i] + if (i != keyset.size - 1) {
                ", "
            } else {
                ""
            }

        }
    }
