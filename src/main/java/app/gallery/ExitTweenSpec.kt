/*
 * Supplies the exit half of a gallery content transition: a 700 ms fade-out, the same for every
 * pair of states.
 */
package app.gallery

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut

object ExitTweenSpec : (AnimatedContentTransitionScope<GalleryItem>) -> ExitTransition {
    override fun invoke(
        it: AnimatedContentTransitionScope<GalleryItem>,
    ): ExitTransition = fadeOut(tween(durationMillis = 700))
}
