/*
 * Turns horizontal drag events on a slider into a value from 0 to maxValue. When an image is
 * selected, each event records the touch x and clamps it to the track width in pixels. It then
 * turns that into a bounded percent, scales it by maxValue and reports it through onValueChange.
 * Otherwise it may show a hint toast.
 */
package app.ui3

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

class ImageSliderDragHandler(
    val imageSelected: Boolean,
    val onDrag: () -> Unit,
    val density: Density,
    val minPercent: Float,
    val onValueChange: (Float) -> Unit,
    val maxValue: Float,
    val context: Context,
    val dragPosition: MutableFloatState,
    val maxWidth: Int,
    val clampedPosition: MutableFloatState,
    val rawPercent: MutableFloatState,
    val percent: MutableFloatState,
    val isDragging: MutableState<Boolean>,
    val toastTimer: MutableIntState,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        if (imageSelected) {
            onDrag.invoke()
            dragPosition.floatValue = change.position.x

            // Keep the position inside the slider track
            val position = when {
                dragPosition.floatValue < 0f -> 0f
                // maxWidth is in dp, so it is converted to pixels before being compared with the
                // pixel x position.
                dragPosition.floatValue > with(density) { maxWidth.toFloat().dp.toPx() } -> with(density) { maxWidth.toFloat().dp.toPx() }
                else -> dragPosition.floatValue
            }

            clampedPosition.floatValue = position

            val trackLength: Float = with(density) { maxWidth.dp.toPx() }
            val clamped: Float = clampedPosition.floatValue
            // For example, maxWidth 300 at density 2 gives a 600 px track, so x = 150 px yields 25
            // percent.
            rawPercent.floatValue = (clamped * 100f) / trackLength

            val bounded = when {
                // Only a percent of 0 or less becomes minPercent; any positive value passes
                // through, even one below minPercent.
                rawPercent.floatValue <= 0f -> minPercent
                rawPercent.floatValue >= 100f -> 100f
                else -> rawPercent.floatValue
            }

            percent.floatValue = bounded

            // Continuing the example, 25 percent with maxValue 8 reports 2.
            val newValue = (percent.floatValue * maxValue) / 100f
            onValueChange.invoke(newValue)
            isDragging.value = true
        } else {
            // Show the hint only once the timer has reached 2500, then restart it
            if (toastTimer.intValue >= 2500) {
                // This handler only resets the timer, so the hint shows again only after other
                // code raises it back to 2500.
                toastTimer.intValue = 0
                Toast.makeText(context, "Select an image first", 1).show()
            }
        }
    }
}
