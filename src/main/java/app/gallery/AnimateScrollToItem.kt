/*
 * Moves a seekable transition partway toward its current target, or straight to the given item.
 */
package app.gallery

import androidx.compose.animation.core.SeekableTransitionState

internal suspend fun SeekableTransitionState<GalleryItem>.animateScrollToItem(
    index: GalleryItem,
    scrollOffset: Float,
) {
    // A positive offset seeks to that fraction, exactly zero snaps to index, and a negative offset
    // does nothing.
    if (scrollOffset > 0f) {
        seekTo(scrollOffset, targetState)
    }
    if (scrollOffset == 0f) {
        snapTo(index)
    }
}
