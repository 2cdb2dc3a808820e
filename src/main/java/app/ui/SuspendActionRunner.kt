/*
 * Listens for taps on the pointer input scope and sends each one to a mode 1 TapAction bound to
 * the selection handler.
 */
package app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.selection.SelectionHandler

class SuspendActionRunner @JvmOverloads constructor(val source: PointerInputScope, val target: SelectionHandler) {
    suspend fun run() {
        val tapAction = TapAction(target, 1)
        source.detectTapGestures(onTap = tapAction)
    }
}
