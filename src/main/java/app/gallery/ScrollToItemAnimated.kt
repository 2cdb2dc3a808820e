/*
 * Runs a seekable transition to a gallery item or, when it already shows that item, animates the
 * seek fraction back to zero.
 */
package app.gallery

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.scrollToItemAnimated(
    animState: SeekableTransitionState<GalleryItem>,
    index: GalleryItem,
    transition: Transition<GalleryItem>,
) {
    if (animState.currentState != index) {
        animState.animateTo(index)
    } else {
        // Total duration in milliseconds.
        val multiplier = transition.totalDurationNanos / 1_000_000
        // The tween length scales with the fraction left: with a 700 ms transition and fraction
        // 0.4 it lasts 280 ms. Each frame launches a seek, and the final frame at 0 snaps to
        // index.
        animate(
            animState.fraction,
            0f,
            animationSpec = tween((animState.fraction * multiplier).toInt()),
        ) { value, _ ->
            launch { animState.animateScrollToItem(index, value) }
        }
    }
}
