package app.ui5

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import app.account.GalleryImage
import app.theme.AppColors
import coil.compose.rememberImagePainter

/**
 * Kind 0 holds an image list state with a PagerState; kind 1 holds a visibility flag with a
 * nullable bitmap state.
 */
class PagerContentLambda private constructor(
    val kind: Int,
    val state: MutableState<*>,
    val payload: Any
) {

    constructor(pagerState: PagerState, images: MutableState<*>) : this(0, images, pagerState)

    constructor(visible: MutableState<*>, bitmap: MutableState<*>) : this(1, visible, bitmap)

    @Composable
    fun PagerScope.renderPage(page: Int) {
        if (kind == 0) {
            // Image view; shows the page index passed in, so a neighbouring page shows its own image
            val list = state.value as List<GalleryImage>
            // page must be within the list size, or indexing throws.
            val item = list[page]
            Image(
                painter = rememberImagePainter(item.thumbnail),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        } else {
            // Bitmap shown while the flag is set
            val isExpanded = state.value as Boolean
            val expandedBmp = payload as MutableState<android.graphics.Bitmap?>
            // Nothing is drawn while the flag is false, so the bitmap may be null then; once true
            // it must be set.
            if (isExpanded) {
                Image(
                    bitmap = expandedBmp.value!!.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors.surface)
                        .clip(RoundedCornerShape(15.dp)),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }

    /**
     * Kind 0 shows the image of page p2; kind 1 ignores it and depends only on its stored states.
     */
    @Composable
    operator fun invoke(p1: PagerScope, p2: Int) {
        // p1 is receiver (PagerScope)
        with(p1) {
            renderPage(p2)
        }
    }
}
