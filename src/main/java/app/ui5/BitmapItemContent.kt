/*
 * Draws one square grid tile per index: the bitmap at that index once the tile is revealed and
 * images are shown, and a placeholder of the same size otherwise. A tile starts revealed when
 * loaded is already true. Otherwise it is revealed on its first layout pass whose window top lies
 * within size dp of the top of the window. Tapping a tile reports its index to onDismiss, hands
 * its bitmap to onPick and then calls onLoad.
 */
package app.ui5

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Density
import app.generation.AppUtils
import app.ui2.screenWidth
import app.theme.AppColors.placeholderBackground

internal class BitmapItemContent(
    private val loaded: MutableState<Boolean>,
    private val density: Density,
    private val columns: Int,
    private val size: Int,
    private val onPick: (Bitmap) -> Unit,
    private val onLoad: () -> Unit,
    private val onDismiss: (Int) -> Unit,
    private val images: MutableState<List<Bitmap>>,
    private val showImages: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(index: Int) {
        // Tiles start revealed only if the images were already loaded
        val revealed = remember { mutableStateOf(loaded.value) }
        val positioned = remember { mutableStateOf(false) }
        val tileModifier = Modifier.size(screenWidth() / 3)
        // The window y is converted from pixels to dp before it is compared with size. At density
        // 2.0 a top of 600 px is 300 dp, so with size 400 the tile reveals. The positioned flag
        // makes this fire at most once per remembered tile, and revealed is never reset here.
        val onPositioned = remember(loaded, density, columns, size, positioned, revealed) {
            { coordinates: LayoutCoordinates ->
                val top = with(density) { coordinates.positionInWindow().y.toDp().value }
                if (!positioned.value && !loaded.value && top < size) {
                    positioned.value = true
                    revealed.value = true
                }
            }
        }
        // onDismiss runs before images.value[index] is read, so the bitmap handed to onPick comes
        // from the list as it stands after onDismiss returns.
        val onClick = remember(onPick, onLoad, onDismiss, images, index) {
            {
                onDismiss(index)
                onPick(images.value[index])
                onLoad()
            }
        }
        Box(
            modifier = tileModifier
                .onGloballyPositioned(onPositioned)
                .let { AppUtils.onClickModifier(it, onClick, true) },
            contentAlignment = Alignment.Center,
        ) {
            if (showImages.value && revealed.value) {
                Image(
                    bitmap = images.value[index].asImageBitmap(),
                    contentDescription = "",
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(modifier = Modifier.size(screenWidth() / 3).background(placeholderBackground))
            }
        }
    }
}
