/*
 * Draws one tappable chip whose width is a share of the screen width and whose colors show whether
 * it is selected; the selection itself is held by the caller.
 */
package app.model.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.generation.AppUtils
import app.theme.AppColors

/**
 * One selectable chip of a row of [perRow] chips sharing the screen width; a tap hands its text to
 * [onSelect].
 */
@Composable
fun PromptChip(text: String, selected: Boolean, perRow: Int, onSelect: (String) -> Unit) {
    // The width is the screen width divided by perRow + 0.5, so a row of perRow chips leaves half
    // a chip of spare room: 360 dp with perRow 3 gives about 102.9 dp per chip.
    Box(
        Modifier
            .width((AppUtils.getScreenWidthDp() / (perRow + 0.5)).toFloat().dp)
            .height(40.dp)
            .clip(AppUtils.roundedCorners(15f))
            .clickable { onSelect(text) }
            .background(if (selected) AppColors.accent else AppColors.itemBackground)
            .padding(vertical = 5.dp),
        contentAlignment = Alignment.Center
    ) {
        // Selected chips use the main text color and all others the muted one; onSelect only
        // reports the text and does not change this flag.
        Text(text, color = if (selected) AppColors.textColor else AppColors.muted)
    }
}
