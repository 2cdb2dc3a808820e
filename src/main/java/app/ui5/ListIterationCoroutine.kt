/*
 * Clears items and sets loading to false. It then appends the source entries one by one, pausing
 * 10 ms after each, and sets loading to true at the end.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import app.generation.GenerationSnapshot

suspend fun ListIterationCoroutine(
    items: MutableState<List<GenerationSnapshot>>,
    loading: MutableState<Boolean>,
    source: MutableState<List<GenerationSnapshot>>
) {
    items.value = emptyList()
    loading.value = false
    for (item in source.value) {
        // A new list is assigned at each step, so the state gets a new value per entry. Three
        // entries take about 30 ms of delays.
        items.value = items.value + item
        kotlinx.coroutines.delay(10)
    }
    loading.value = true
}
