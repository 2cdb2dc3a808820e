package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Bundles the state and callbacks that one sheet request needs, so that invoke can hand them on
 * from a coroutine.
 */
class ShowSheetAction (
    val cancelable: Boolean,
    val onDismiss: (Any?) -> Unit,
    val style: Int,
    val context: Context,
    private val sheetState: MutableState<Any?>,
    private val dataState: o0.f1_2,
    private val visibleState: o0.f1_2,
    private val onConfirm: () -> Unit,
    private val messageSource: s2.b_2,
    private val requestCode: Int,
    private val onCancel: (Any?) -> Unit,
    private val titleState: o0.e1_2,
    private val maxLines: Int,
    private val textState: o0.e1_2,
    private val pendingState: o0.f1_2,
) {

    suspend fun invoke(
        coro: t1.x_2
    ) {
        // Both handlers get the same sheetState, dataState and visibleState instances, so a change
        // made through one is seen by the other.
        v.d0_2.c(coro, ReadLongAction, SelectImageAction(cancelable, onDismiss,
            style, context, sheetState, dataState, visibleState), NoOpAction5, CanvasGestureHandler(cancelable, onConfirm, messageSource, requestCode,
            onCancel, style, context, titleState, maxLines, textState, pendingState, dataState, sheetState, visibleState))
    }

}
