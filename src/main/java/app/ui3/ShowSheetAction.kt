/*
 * Attaches drag-gesture detection to a pointer input scope, building the handlers from the
 * constructor values. By position, the four handlers are drag start, drag end, drag cancel and
 * drag. So SelectImageAction runs when a drag ends, and CanvasGestureHandler runs on each
 * movement.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density

@Suppress("UNCHECKED_CAST")
class ShowSheetAction (
    val cancelable: Boolean,
    val onDismiss: (Any?) -> Unit,
    val style: Int,
    val context: Context,
    private val sheetState: MutableState<Any?>,
    private val dataState: MutableIntState,
    private val visibleState: MutableIntState,
    private val onConfirm: () -> Unit,
    private val messageSource: Density,
    private val requestCode: Int,
    private val onCancel: (Any?) -> Unit,
    private val titleState: MutableFloatState,
    private val maxLines: Int,
    private val textState: MutableFloatState,
    private val pendingState: MutableIntState,
) {

    suspend fun invoke(
        coro: PointerInputScope
    ) {
        // sheetState, dataState and visibleState go to both handlers as the same objects, so one
        // handler sees the other's writes. sheetState is cast to MutableState<Boolean> for the
        // drag handler.
        coro.detectDragGestures(ReadLongAction.INSTANCE, SelectImageAction(cancelable, onDismiss,
            style, context, sheetState, dataState, visibleState), NoOpAction5, CanvasGestureHandler(cancelable, onConfirm, messageSource, requestCode,
            onCancel, style, context, titleState, maxLines, textState, pendingState, dataState, sheetState as MutableState<Boolean>, visibleState))
    }

}
