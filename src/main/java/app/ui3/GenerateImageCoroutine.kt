package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Suspend block that builds a SliderUpdateJob from the captured slider state and runs it in the
 * given scope.
 */
class GenerateImageCoroutine(
    val enabled: Boolean,
    val density: s2.b_2,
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
) : suspend (t1.x_2) -> Unit {

    override suspend fun invoke(scope: t1.x_2) {
        // Every captured state object is handed over as is, so SliderUpdateJob writes to the same
        // state the slider reads. The last slot gets null.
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
        // If v.e3_2.d returns the suspension marker, invoke suspends until the continuation is
        // resumed. Otherwise it finishes at once.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            // 11 marks the arguments left at their default values.
            v.e3_2.d(scope, job, null, continuation, 11)
        }
    }
}
