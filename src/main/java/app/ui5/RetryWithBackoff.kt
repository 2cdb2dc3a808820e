package app.ui5

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState

// Moves to the next page, jumping back to the first one past page 4.
suspend fun retryWithBackoff(store: PagerState) {
        if (store.currentPage + 1 > 4) {
            // Wrapping back to page 0 uses the default animation spec, not the 500 ms tween.
            store.animateScrollToPage(0)
        } else {
            store.animateScrollToPage(
                store.currentPage+1,
                animationSpec = tween(500)
            )
        }
    }
