/*
 * Maps a horizontal pointer position to a 0–100 slider value and reports it through onChange. When
 * enabled, it calls onStart, clamps x into [0, limit dp in px], and stores the raw position,
 * clamped position, percent and chosen value in the shared states before setting changed. When
 * disabled, it only shows a hint toast, at most once each time elapsedMs reaches 2500.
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
import app.generation.AppUtils

class CanvasGestureHandler(
    private val enabled: Boolean,
    private val onStart: () -> Unit,
    private val metrics: Density,
    private val defaultValue: Int,
    private val onChange: (percent: Int?) -> Unit,
    private val index: Int,
    private val context: Context,
    private val offsetState: MutableFloatState,
    private val limit: Int,
    private val offsetState2: MutableFloatState,
    private val progress: MutableIntState,
    private val value: MutableIntState,
    private val changed: MutableState<Boolean>,
    private val elapsedMs: MutableIntState
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, offset: Offset) {
        if (enabled) {
            onStart()

            offsetState.floatValue = change.position.x

            // Clamp the pointer position to the range [0, limit in px]
            offsetState2.floatValue = when {
                offsetState.floatValue < 0F -> {
                    0F
                }
                offsetState.floatValue > with(metrics) { limit.dp.toPx() } -> {
                    with(metrics) { limit.dp.toPx() }
                }
                else -> {
                    offsetState.floatValue
                }
            }
            val max = with(metrics) { limit.dp.toPx() }
            val value = offsetState2.floatValue

            // Gives the integer percent of the track. With limit 100 dp at density 2, max is 200
            // px, so x = 50 px gives 25.
            progress.intValue = ((value * 100F) / max).toInt()
            val res = when {
                // A percent of zero or below yields defaultValue instead of 0, so a touch at the
                // left edge reports the default.
                progress.intValue <= 0 -> {
                    defaultValue
                }
                progress.intValue >= 100 -> {
                    100
                }
                else -> {
                    progress.intValue
                }
            }
            this.value.intValue = res
            val percent =
                AppUtils.applyPercent(index, this.value.intValue)
            onChange(percent)
            changed.value = true

        } else {
            if (elapsedMs.intValue >= 2500) {
                // Resetting the counter stops repeated disabled touches from showing more toasts
                // until elapsedMs is back at 2500.
                elapsedMs.intValue = 0
                Toast.makeText(context, "Select an image first", Toast.LENGTH_LONG).show()
            }
        }
    }
}
