/*
 * Draws a gallery as a square tile for a three-column grid: its first thumbnail cropped to fill, a
 * count badge and a selection overlay. Tap and long press go through ModeDispatch objects that
 * carry the gallery and a kind to onAction, and neither fires while enabled is false. The tile
 * size is computed again from the screen width at each composition.
 */
package panels

import android.graphics.Bitmap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.LoadedGallery
import app.theme.AppColors
import app.generation.AppUtils
import app.ui5.ModeDispatch

/**
 * One gallery in the Gallery tab's grid: its first image, a third of the screen wide, with the
 * image count when it holds several. A tap sends PREVIEW_GALLERY and a long press MULTI_SELECT
 * (ModeDispatch kinds 0 and 1) to onAction with the gallery. [enabled] lets the card take taps;
 * [visible] marks it selected (dimmed, with a check).
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GalleryCard(enabled: Boolean, visible: Boolean, content: LoadedGallery, onAction: (Any, Any) -> Unit) {
    // Takes the first value the thumbnails map iterates; an empty map gives null.
    val first = content.thumbnails.values.firstOrNull() as Bitmap?
    Box(
        modifier = Modifier
            .padding(2.dp)
            .size((AppUtils.getScreenWidthDp() / 3).dp - 6.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(AppColors.placeholderBackground)
            .combinedClickable(
                enabled = enabled,
                onClick = ModeDispatch(onAction, content, 0),
                onLongClick = ModeDispatch(onAction, content, 1)
            )
            .testTag("gallery_card_" + content.name),
        contentAlignment = Alignment.Center
    ) {
        // Without a thumbnail, no image is drawn and the badge and overlay sit on the placeholder
        // background.
        if (first != null) {
            // Same side as the tile: a third of the screen width less 6 dp, so a 360 dp screen
            // gives 120 − 6 = 114 dp, plus 2 dp padding on each side for 118 dp per tile.
            Image(
                bitmap = first.asImageBitmap(),
                contentDescription = content.prompt,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size((AppUtils.getScreenWidthDp() / 3).dp - 6.dp)
            )
        }
        // The badge is shown only when hasMultiImages is set, but its number is thumbnails.size,
        // the count of thumbnails held.
        if (content.hasMultiImages) {
            Text(
                text = content.thumbnails.size.toString(),
                color = AppColors.onSurface,
                fontSize = 12.sp,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(5.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(AppColors.ScrimColor)
                    .padding(horizontal = 5.dp)
            )
        }
        // Drawing order matters: the scrim comes after the image and badge so it dims both, and
        // the check comes last so it stays undimmed on top.
        if (visible) {
            Box(Modifier.size((AppUtils.getScreenWidthDp() / 3).dp - 6.dp).background(AppColors.ScrimColor))
            // The padding before size insets the 22 dp circle from the corner, and the padding
            // after the border shrinks the check inside the circle.
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "Selected",
                tint = AppColors.onSurface,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(5.dp)
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(AppColors.accent)
                    .border(1.dp, AppColors.onSurface, CircleShape)
                    .padding(3.dp)
            )
        }
    }
}
