package app.ui2

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * One page indicator of the top banner: a small pill, longer and in the accent colour when its
 * page is the current one. A tap passes its index to onClick.
 */
@Composable
fun ToggleIconButton(index: Int, selected: Boolean, onClick: (Int) -> Unit) {
    val length by animateDpAsState(if (selected) 20.dp else 8.dp, label = "")
    Box(
        Modifier
            .width(8.dp)
            .height(length)
            .clip(RoundedCornerShape(90.dp))
            .background(if (selected) AppColors.accent else AppColors.border)
            .clickable { onClick(index) }
    )
}
