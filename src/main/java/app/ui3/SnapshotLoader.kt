/*
 * Clears loading, passes the snapshot named by snapshotId to onSnapshot when it exists, then sets
 * loading again after 100 ms. If the coroutine is cancelled during the delay, loading stays false.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.generation.GenerationSnapshot
import kotlinx.coroutines.delay

suspend fun loadSnapshot(
    loading: MutableState<Boolean>,
    onSnapshot: (GenerationSnapshot) -> Unit,
    snapshotId: MutableState<String?>,
    generationSnapshots: MutableState<Map<String, GenerationSnapshot>>
) {
    loading.value = false

    if (snapshotId.value != null && generationSnapshots.value.isNotEmpty() && generationSnapshots.value[snapshotId.value] != null) {
        val currentSnapshot = generationSnapshots.value[snapshotId.value]
        onSnapshot(currentSnapshot!!)
    }

    delay(100L)
    loading.value = true
}
