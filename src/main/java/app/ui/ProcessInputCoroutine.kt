/*
 * Runs an InputGestureBlock over the given pointer input scope, drag observer and selection
 * handler inside a new coroutine scope, suspending until it completes.
 */
package app.ui

import androidx.compose.ui.input.pointer.PointerInputScope
import app.selection.SelectionHandler
import kotlinx.coroutines.coroutineScope

class ProcessInputCoroutine @JvmOverloads constructor(val source: DragObserver, val target: SelectionHandler) {
    suspend fun run(input: PointerInputScope) {
        val block = InputGestureBlock(input, source, target, null)
        coroutineScope(block)
    }
}
