package panels

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * One image of a gallery, as a small square. A tap hands the bitmap to onAction when [enabled];
 * [visible] outlines the image that is shown.
 */
@Composable
fun BitmapCard(enabled: Boolean, visible: Boolean, content: Bitmap, onAction: (Any?) -> Unit) {
    Image(
        bitmap = content.asImageBitmap(),
        contentDescription = "",
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .padding(3.dp)
            .size(60.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(2.dp, if (visible) AppColors.accent else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(enabled = enabled) { onAction(content) }
    )
}
