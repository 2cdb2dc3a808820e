package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import java.util.LinkedHashMap

/**
 * Copies each entry of the source map into the target map and appends
 * its key to the list, pausing briefly between entries.
 */
suspend fun CopyMapEntriesTask(
    sourceState: MutableState<Map<Any?, Any?>>,
    targetState: MutableState<Map<Any?, Any?>>,
    listState: MutableState<List<Any?>>
) {
    for (entry in sourceState.value.entries) {
        val currentMap = targetState.value
        // An empty target gets an immutable one-entry map; later entries copy into a new
        // LinkedHashMap, so each step assigns a fresh instance.
        val newMap = if (currentMap.isEmpty()) {
            java.util.Collections.singletonMap(entry.key, entry.value)
        } else {
            LinkedHashMap(currentMap).apply {
                put(entry.key, entry.value)
            }
        }
        targetState.value = newMap
        // Each key is appended even if the target already held it.
        listState.value = listState.value + entry.key
        delay(TargetPollDelayMs)
    }
}

private const val TargetPollDelayMs = 10L
