@file:JvmName("DownloadedModels")

package data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.generation.AppUtils

/** The custom base models the user has added: model id to its stored line ("id-name:..."). */
@JvmField
val downloadedModels = MutableLiveData<Map<String, String>>(emptyMap())

/** The custom LoRAs the user has added: model id to its stored line. */
@JvmField
val downloadedLoraModels = MutableLiveData<Map<String, String>>(emptyMap())

/**
 * Reads both lists from the custom model files (AppUtils.getCustomBaseModelsFile and
 * getCustomLoraModelsFile); the id is the part of a line before its first "-". Missing files give
 * empty lists.
 */
fun loadDownloadedModels(context: Context) {
    downloadedModels.postValue(readModelLines(AppUtils.getCustomBaseModelsFile(context)))
    downloadedLoraModels.postValue(readModelLines(AppUtils.getCustomLoraModelsFile(context)))
}

private fun readModelLines(file: java.io.File): Map<String, String> =
    if (!file.exists()) emptyMap()
    else file.readLines().filter { it.contains("-") }.associateBy { it.substringBefore("-") }
