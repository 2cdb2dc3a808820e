/*
 * Calls the stored action with the gallery and bitmap as they are when invoked. The image action
 * passed in depends on kind.
 */
package app.ui5

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.account.LoadedGallery
import app.ui3.ImageAction

class BitmapShareLambda(
    val action: (ImageAction, LoadedGallery?, Bitmap?) -> Unit,
    val state: MutableState<LoadedGallery?>,
    val bitmap: MutableState<Bitmap?>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        val gallery = state.value
        val bmp = bitmap.value
        // Kind 0 maps to UPSCALE, 1 to OUTPAINT and 2 to REMOVE_BG. Any other value, negatives
        // included, maps to EDIT.
        when (kind) {
            0 -> action(ImageAction.UPSCALE, gallery, bmp)
            1 -> action(ImageAction.OUTPAINT, gallery, bmp)
            2 -> action(ImageAction.REMOVE_BG, gallery, bmp)
            else -> action(ImageAction.EDIT, gallery, bmp)
        }
    }
}
