/*
 * Suspends in this pointer scope listening for taps and sends each tap position to a phase 0
 * GestureStateHandler built over the given states, with eraseState as its reset flag.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.gestures.detectTapGestures

suspend fun PointerInputScope.GestureInputCoroutine(
    canvasState: MutableState<Any?>,
    brushState: MutableState<Any?>,
    maskState: MutableState<Any?>,
    selectionState: MutableState<Any?>,
    overlayState: MutableState<Any?>,
    imageState: MutableState<Any?>,
    toolState: MutableState<Any?>,
    colorState: MutableState<Any?>,
    strokeState: MutableState<Any?>,
    eraseState: MutableState<Any?>,
) {
    // Phase 0 casts the target to PointerInputScope and the input to Offset, matching this scope
    // and onTap's tap position; states map in order, so canvasState becomes flagStart and
    // strokeState becomes flagNull.
    detectTapGestures(
        onTap = GestureStateHandler(
            this,
            canvasState,
            brushState,
            maskState,
            selectionState,
            overlayState,
            imageState,
            toolState,
            colorState,
            strokeState,
            phase = 0,
            resetFlag = eraseState
        )
    )
}
