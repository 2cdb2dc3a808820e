/*
 * Seeks a seekable transition to the current progress value, aimed at the second-to-last gallery
 * item.
 */
package app.gallery

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State

/**
 * uiState must hold at least two items; with fewer, the index size - 2 is out of range and the
 * list access throws.
 */
internal suspend fun scrollToLastItem(
    animState: SeekableTransitionState<GalleryItem>,
    uiState: State<List<GalleryItem>>,
    progressState: MutableFloatState,
) {
    animState.seekTo(
        progressState.floatValue,
        uiState.value[uiState.value.size - 2],
    )
}
