/*
 * Draws a 30dp send icon with rounded clipping inside a Row that arranges it at the end. The icon
 * is tinted textPrimary when selected is true and textDisabled otherwise.
 */
package app.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun SendButton(selected:Boolean){
    // selected only changes the tint. No click handler is attached here, so pressing has to be
    // handled by whatever contains this button.
    val color = if (selected) AppColors.textPrimary else AppColors.textDisabled

    // The Row has no width modifier and wraps its content, so Arrangement.End only has an effect
    // when a parent gives it extra width.
    Row(
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = Icons.Default.Send,
            contentDescription = "send",
            modifier = Modifier
                .size(30.dp)
                .clip(RoundedCornerShape(10.dp)),
            colorFilter = ColorFilter.tint(color)
        )
    }
}
