/*
 * Suspending loader that puts the bitmap loadDrawableBitmap returns for a URI into a Compose
 * state, replacing any earlier value.
 */
package app.ui3

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.ui2.loadDrawableBitmap

class BitmapLoadCoroutine(
    private val uri: Uri,
    private val activity: Activity,
    private val bitmapState: MutableState<Bitmap?>
) {
    suspend fun load() {
        bitmapState.value = loadDrawableBitmap(uri, activity)
    }
}
