package app.ui2

import androidx.compose.foundation.ScrollState

/**
 * Coroutine body that scrolls [scrollState] to its end.
 */
class ItemSyncJob(
    private val scrollState: ScrollState,
) {
    suspend operator fun invoke() {
        scrollState.scrollTo(scrollState.maxValue)
    }
}
