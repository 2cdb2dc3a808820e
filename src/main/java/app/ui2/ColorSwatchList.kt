/*
 * Acts as a two-argument function whose behavior is set by kind. Kind 0 renders a row of circular
 * swatches, and tapping one writes its color into the first state. Other kinds store a ModelData
 * in the first state and, when the flag is true, reset the second state to false. The states hold
 * a Color and a List<Color> for kind 0 but a ModelData and a Boolean otherwise, so the unchecked
 * casts need matching contents.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.ui5.ModelData

@Suppress("UNCHECKED_CAST")
class ColorSwatchList(private val modelState: MutableState<Any?>, private val flagState: MutableState<Any?>, private val kind: Int) : (Any?, Any?) -> Unit {

    // Row of round color swatches: the first state holds the selected color, the second the list of colors
    private val swatchRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A swatch equal to the selected color gets the ring, so if the list holds a color
            // twice, both copies are marked.
            val selectedState = modelState as MutableState<Color>
            for (color in flagState.value as List<Color>) {
                // Keyed on the state and the color so that each swatch keeps the same click lambda
                // across recompositions.
                val onClick = remember(selectedState, color) { { selectedState.value = color } }
                val borderWidth = if (color == selectedState.value) 3.dp else 0.dp
                val borderColor = if (color == selectedState.value) {
                    // A selected primary swatch gets a secondary ring so that the ring differs
                    // from its fill.
                    if (color == AppColors.primary) AppColors.secondary else AppColors.primary
                } else {
                    AppColors.outline
                }
                // Modifier order matters here. The first clip bounds the click area and the border
                // sits on the 25dp edge. On a selected swatch, the 5dp padding then shrinks the
                // fill to 15dp inside the ring.
                Box(
                    Modifier.size(25.dp)
                        .clip(RoundedCornerShape(90.dp))
                        .clickable(onClick = onClick)
                        .border(borderWidth, borderColor, RoundedCornerShape(90.dp))
                        .padding(if (selectedState.value == color) 5.dp else 0.dp)
                        .clip(RoundedCornerShape(90.dp))
                        .background(color)
                )
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            // Calls the row's composable lambda with the composer and the changed flags taken from
            // the two arguments.
            0 -> (swatchRow as (Composer, Int) -> Unit)(p1 as Composer, (p2 as Number).toInt())
            1 -> update(p1 as ModelData, p2 as Boolean)
            2 -> update(p1 as ModelData, p2 as Boolean)
            else -> update(p1 as ModelData, p2 as Boolean)
        }
    }
    fun update(modelData: ModelData, flag: Boolean) {
        when (kind) {
            1 -> { modelState.value = modelData; if (flag) flagState.value = false }
            2 -> { modelState.value = modelData; if (flag) flagState.value = false }
            else -> { modelState.value = modelData; if (flag) flagState.value = false }
        }
    }
}
