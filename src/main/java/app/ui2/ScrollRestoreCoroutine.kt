package app.ui2

import androidx.compose.foundation.ScrollState

/**
 * restore() suspends, so it must run in a coroutine such as LaunchedEffect.
 */
class ScrollRestoreCoroutine(private val scrollState: ScrollState) {
    // Jumps to the end of the scrollable content
    suspend fun restore() { scrollState.scrollTo(scrollState.maxValue) }
}
