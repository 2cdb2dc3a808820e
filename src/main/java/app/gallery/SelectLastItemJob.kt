/*
 * Drives a back gesture across the last two gallery items. Both are prepared on the controller,
 * then each back event's progress is copied into progressState while the loading flag is set. When
 * the event flow completes, the flag is cleared and the last item is deselected.
 */
package app.gallery

import androidx.activity.BackEventCompat
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow

internal suspend fun selectLastItemJob(
    backEvents: Flow<BackEventCompat>,
    selectController: GalleryController,
    progressState: MutableFloatState,
    uiState: State<List<GalleryItem>>,
    isLoadingState: MutableState<Boolean>,
) {
    progressState.floatValue = 0f
    // The list must be non-empty, or the !! throws, and must hold at least two items for the
    // lookup below.
    val lastItem = uiState.value.lastOrNull()!!
    selectController.prepare(lastItem)
    val secondToLast = uiState.value[uiState.value.size - 2]
    selectController.prepare(secondToLast)
    try {
        backEvents.collect { event ->
            isLoadingState.value = true
            progressState.floatValue = event.progress
        }
        isLoadingState.value = false
        // Reached only when the flow finishes without cancellation.
        selectController.setSelected(lastItem, isSelected = false)
    } catch (e: CancellationException) {
        // A cancelled gesture only clears the flag.
        isLoadingState.value = false
    }
}
