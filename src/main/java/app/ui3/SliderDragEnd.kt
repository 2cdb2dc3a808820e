package app.ui3

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.generation.AppUtils

/**
 * The end of a drag on the percent slider (ShowSheetAction): with an image, reports the share
 * [percent] of [max] once more, as the tap handler does (SliderUpdateJob), and ends the drag;
 * without one, the throttled hint.
 */
class SelectImageAction(
    private val enabled: Boolean,
    private val onChange: (Any?) -> Unit,
    private val max: Int,
    private val context: Context,
    private val changed: MutableState<Any?>,
    private val percent: MutableIntState,
    private val elapsedMs: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            onChange(AppUtils.applyPercent(max, percent.intValue))
            changed.value = false
        } else if (elapsedMs.intValue >= 2500) {
            elapsedMs.intValue = 0
            Toast.makeText(context, "Select an image first", Toast.LENGTH_LONG).show()
        }
    }
}

/**
 * The end of a drag on the value slider (ConfigLoaderCoroutine): with an image, reports the share
 * [percent] of [maxValue] once more, as the press handler does (SliderGenerationJob), and ends the
 * drag; without one, the throttled hint.
 */
class ImageSelectAction(
    private val enabled: Boolean,
    private val onChange: (Any?) -> Unit,
    private val maxValue: Float,
    private val context: Context,
    private val dragging: MutableState<Any?>,
    private val percent: MutableFloatState,
    private val elapsedMs: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            onChange(percent.floatValue * maxValue / 100f)
            dragging.value = false
        } else if (elapsedMs.intValue >= 2500) {
            elapsedMs.intValue = 0
            Toast.makeText(context, "Select an image first", Toast.LENGTH_LONG).show()
        }
    }
}
