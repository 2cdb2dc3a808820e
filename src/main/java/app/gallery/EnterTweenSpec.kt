/*
 * Supplies the enter half of a gallery content transition: a 700 ms fade-in, the same for every
 * pair of states.
 */
package app.gallery

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn

object EnterTweenSpec : (AnimatedContentTransitionScope<GalleryItem>) -> EnterTransition {
    override fun invoke(
        it: AnimatedContentTransitionScope<GalleryItem>,
    ): EnterTransition = fadeIn(tween(durationMillis = 700))
}
