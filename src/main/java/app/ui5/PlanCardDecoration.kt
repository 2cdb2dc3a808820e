package app.ui5

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.generation.AppUtils

/**
 * The layer drawn behind the lifetime plan card's text: a faint fill of the selection gradient in
 * the card's own pill shape. [inset] is the card's horizontal padding, [height] its height.
 */
@Composable
fun PlanCardDecoration(inset: Dp, height: Dp) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(90.dp))
            .background(Brush.horizontalGradient(AppUtils.colors.map { it.copy(alpha = 0.25f) }))
    )
}
