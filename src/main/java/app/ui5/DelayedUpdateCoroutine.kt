/*
 * Animates the pager to the given page with a 500 ms tween and suspends until it ends.
 */
package app.ui5

import androidx.compose.foundation.pager.PagerState

suspend fun DelayedUpdateCoroutine(
    pagerState: PagerState,
    page: Int
) {
    pagerState.animateScrollToPage(
        page = page,
        animationSpec = androidx.compose.animation.core.tween(500)
    )
}
