package app.ui3

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.ui2.loadDrawableBitmap

/**
 * Loads a bitmap from the given URI into the provided state.
 * This is intended to run inside a coroutine context.
 *
 * @param imageUri URI of the image to decode
 * @param context activity used to load the image
 * @param promptImageState State to store the resulting [Bitmap]
 */
class BitmapLoadJob(
    private val imageUri: Uri,
    private val context: Activity,
    private val promptImageState: MutableState<Bitmap?>,
) {
    suspend operator fun invoke() {
        // The state is written only after loadDrawableBitmap returns. If that call throws, the
        // state keeps its previous value and the exception reaches the calling coroutine.
        promptImageState.value = loadDrawableBitmap(imageUri, context)
    }
}
