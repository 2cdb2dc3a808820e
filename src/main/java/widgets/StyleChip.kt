/*
 * Draws a fixed 70dp square tile with rounded corners, holding the style's image cropped to fill
 * it and its name on a one-line strip along the bottom. Only the tap goes out, as label; the
 * chosen state comes in from the caller through isSelected.
 */
package widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.ui5.StyleTransferData

/**
 * One predefined style of the style chips (ui5 ChipRowItemContent): the style's picture with its
 * name over the bottom edge, framed when it is the chosen one. A tap passes label on.
 */
@Composable
fun StyleChip(label: String, count: StyleTransferData, isSelected: Boolean, onClick: (String) -> Unit) {
    // Clip comes before border and clickable, so the border follows the 5dp rounded corners and
    // taps are bounded by the same shape. An unselected chip gets no border at all.
    Box(
        Modifier
            .size(70.dp)
            .clip(RoundedCornerShape(5.dp))
            .then(if (isSelected) Modifier.border(1.5.dp, AppColors.border, RoundedCornerShape(5.dp)) else Modifier)
            .clickable { onClick(label) }
    ) {
        // Crop scales the picture to cover the square and cuts off the overflow, so a picture of
        // any aspect ratio fills the tile.
        Image(
            painter = painterResource(count.image),
            contentDescription = label,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The name is drawn after the image, so it lies on top. A long name is cut to one line
        // with an ellipsis rather than growing the strip.
        Text(
            text = count.styleName,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(AppColors.labelBackground)
                .padding(3.dp),
            color = AppColors.background,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
