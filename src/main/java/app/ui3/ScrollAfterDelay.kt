/*
 * Animates the given scroll state 500 pixels forward over a 400-millisecond tween.
 */
package app.ui3

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

suspend fun ScrollAfterDelay(scrollState: ScrollState) {
    scrollState.animateScrollBy(500f, tween(400))
}
