/*
 * Copies source entries one at a time into the target map and appends each key to the list,
 * pausing 10 ms after each entry so every step is published.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import java.util.Collections
import java.util.LinkedHashMap

suspend fun CopyMapEntriesTaskB(
    sourceState: MutableState<Map<Any?, Any?>>,
    targetState: MutableState<Map<Any?, Any?>>,
    listState: MutableState<List<Any?>>
) {
    for (entry in sourceState.value.entries) {
        val currentMap = targetState.value
        // An empty target starts as a one-entry map; later entries go into a LinkedHashMap copy,
        // which keeps insertion order.
        val newMap = if (currentMap.isEmpty()) {
            Collections.singletonMap(entry.key, entry.value)
        } else {
            LinkedHashMap(currentMap).apply { put(entry.key, entry.value) }
        }
        targetState.value = newMap
        listState.value = listState.value + entry.key
        delay(10L)
    }
}
