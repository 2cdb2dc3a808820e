package app.ui2

import androidx.compose.foundation.ScrollState

/**
 * Coroutine body that scrolls [scrollState] to its end.
 */
class StateSyncJob(
    private val scrollState: ScrollState,
) {
    suspend operator fun invoke() {
        // The target is read once; content added later is not followed.
        scrollState.scrollTo(scrollState.maxValue)
    }
}
