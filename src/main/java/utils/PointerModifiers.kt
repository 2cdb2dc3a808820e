package utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Takes every pointer event that lands on this element, so taps on an overlay (the Generate bar,
 * the selection bar) do not reach the scrolling content drawn under it. [onEvent] runs for each.
 */
fun Modifier.interceptPointer(onEvent: () -> Unit): Modifier = pointerInput(Unit) {
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent()
            event.changes.forEach { it.consume() }
            onEvent()
        }
    }
}
