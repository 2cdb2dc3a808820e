/*
 * Reports one press to the owner: onDown at the first down, whether or not it was already
 * consumed, then onUp once that pointer is no longer pressed.
 */
package app.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

class ItemMatchCollector @JvmOverloads constructor(val owner: DragObserver) {

    suspend fun AwaitPointerEventScope.collect() {
        val down = awaitFirstDown(requireUnconsumed = false)
        val downPosition = down.position
        owner.onDown()
        // Wait until the pointer that went down is no longer pressed
        do {
            val event = awaitPointerEvent()
            var pressed = false
            for (change in event.changes) {
                // Only the first pointer counts, so an event that lacks its change also ends the
                // loop.
                if (change.id == down.id && change.pressed) {
                    pressed = true
                    break
                }
            }
        } while (pressed)
        owner.onUp()
    }
}
