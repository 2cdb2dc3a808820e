package views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Slides [content] in from one side when it enters: from the right for "right", from the left for
 * "left" (a third of its width, fading in over 300 ms). [clip] keeps the sliding content inside its
 * bounds; [onFinished] runs once the slide has ended.
 */
@Composable
fun SlideContent(direction: String, clip: Boolean, onFinished: () -> Unit, content: @Composable () -> Unit) {
    val progress = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        progress.animateTo(1f, tween(300))
        onFinished()
    }
    val sign = if (direction == "left") -1f else 1f
    Box(
        (if (clip) Modifier.clipToBounds() else Modifier).graphicsLayer {
            translationX = sign * (1f - progress.value) * size.width / 3f
            alpha = progress.value
        }
    ) {
        content()
    }
}
