/*
 * Scrolls the state forward by 10000 pixels with a default spring and suspends until the animation
 * settles.
 */
package app.ui5

import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy

suspend fun ScrollFlingCoroutine(scrollState: ScrollableState) {
    scrollState.animateScrollBy(
        value = 10000f,
        animationSpec = spring()
    )
}
