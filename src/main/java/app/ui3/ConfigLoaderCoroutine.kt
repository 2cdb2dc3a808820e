/*
 * Pointer-input block for an image slider that builds drag callbacks from the captured values and
 * runs the drag detector with them. The selection and drag handlers share state, stateA and
 * stateB.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density

/**
 * Pointer-input handler that runs the gesture detector with callbacks built
 * from the captured values and states.
 */
@Suppress("UNCHECKED_CAST")
class ConfigLoaderCoroutine(
    val enabled: Boolean,
    val onClick: (Any?) -> Unit,
    val offset: Float,
    val context: Context,
    val state: MutableState<Any?>,
    val stateA: MutableFloatState,
    val stateB: MutableIntState,
    val callbackA: () -> Unit,
    val settings: Density,
    val width: Float,
    val onChange: (Any?) -> Unit,
    val stateC: MutableFloatState,
    val count: Int,
    val stateD: MutableFloatState,
    val stateE: MutableFloatState
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(result: PointerInputScope) {
        val selectAction = ImageSelectAction(
            enabled, onClick, offset, context, state, stateA, stateB
        )
        val noOpAction = NoOpActionAlt
        // state is passed through an unchecked cast to MutableState<Boolean>, which the Suppress
        // annotation covers; a non-Boolean value would fail only when the handler reads it.
        val dragHandler = ImageSliderDragHandler(
            enabled, callbackA, settings, width, onChange, offset, context,
            stateC, count, stateD, stateE, stateA, state as MutableState<Boolean>, stateB
        )
        // The arguments follow detectDragGestures order (start, end, cancel, drag), so
        // ImageSelectAction runs when a drag ends and NoOpActionAlt runs on cancel. The call keeps
        // suspending until the pointer scope is cancelled.
        result.detectDragGestures(ReadLongAction.INSTANCE, selectAction, noOpAction, dragHandler)
    }
}
