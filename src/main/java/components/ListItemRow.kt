/*
 * Renders one tappable row for a style entry: a cropped thumbnail from the data's drawable
 * resource beside the style name in bold. Selection comes from comparing text with selected, so
 * the row keeps no state and the caller redraws it when selected changes.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.ui5.StyleTransferData

/**
 * One row of the style list (ui5 ListItemContent): the style's picture and name, highlighted when
 * text is the selected entry. A tap passes text on.
 */
@Composable
fun ListItemRow(text: String, data: StyleTransferData, selected: String, onItemClick: (String) -> Unit) {
    // The accent fill appears only when selected equals text exactly, so two rows with the same
    // text would both light up. Clip precedes background and clickable so the fill and ripple
    // follow the 5 dp corners, and the padding comes last so it lies inside the tappable area.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(5.dp))
            .background(if (selected == text) AppColors.accent else AppColors.surface)
            .clickable { onItemClick(text) }
            .padding(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Crop fills the 50 dp square without stretching pictures of other aspect ratios.
        Image(
            painter = painterResource(data.image),
            contentDescription = text,
            modifier = Modifier.size(50.dp).clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(10.dp))
        // The label shows data.styleName while the tap and the image description use text, so the
        // two can differ.
        Text(data.styleName, color = AppColors.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}
