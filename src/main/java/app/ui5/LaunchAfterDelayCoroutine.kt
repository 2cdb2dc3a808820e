/*
 * Waits 500 ms, then starts the item-by-item list fill in a new IO scope.
 */
package app.ui5

import androidx.compose.runtime.MutableState
import app.generation.GenerationSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun LaunchAfterDelayCoroutine(
    items: MutableState<List<GenerationSnapshot>>,
    loading: MutableState<Boolean>,
    source: MutableState<List<GenerationSnapshot>>
) {
    kotlinx.coroutines.delay(500)
    // The launched job is not awaited, so this function returns right after the launch.
    CoroutineScope(Dispatchers.IO).launch {
        ListIterationCoroutine(items, loading, source)
    }
}
