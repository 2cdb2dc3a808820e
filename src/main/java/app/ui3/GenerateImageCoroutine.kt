/*
 * Pointer-input block that installs tap detection on a slider-style control. It bundles every
 * captured setting and state into a SliderUpdateJob and hands that job to detectTapGestures as the
 * press handler. The same state objects the creating composable holds are passed into the job, so
 * the two share them.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density

class GenerateImageCoroutine(
    val enabled: Boolean,
    val density: Density,
    val valueCount: Int,
    val onValueChange: Function1<*, *>,
    val stepCount: Int,
    val onValueChangeFinished: Function1<*, *>,
    val context: Context,
    val dragOffset: MutableFloatState,
    val maxIndex: Int,
    val trackWidth: MutableFloatState,
    val selectedIndex: MutableIntState,
    val previousIndex: MutableIntState,
    val isDragging: MutableState<Any?>,
    val startIndex: MutableIntState,
    val endIndex: MutableIntState,
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        // A new job is built each time this block is invoked, so it always carries the values
        // captured by this instance. The cast below throws a ClassCastException if the job is not
        // a press handler.
        val job = SliderUpdateJob(
            enabled,
            density,
            valueCount,
            onValueChange,
            stepCount,
            onValueChangeFinished,
            context,
            dragOffset,
            maxIndex,
            trackWidth,
            selectedIndex,
            previousIndex,
            isDragging,
            startIndex,
            endIndex,
            null
        )
        // The job is the press handler; the other tap callbacks keep their defaults. invoke
        // suspends while the gesture detector runs.
        scope.detectTapGestures(onPress = job as suspend PressGestureScope.(Offset) -> Unit)
    }
}
