package app.ui3

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.ui2.loadDrawableBitmap

/**
 * Loads a bitmap from a URI asynchronously and stores it in the given state.
 */
suspend fun loadBitmapCoroutine(
    uri: Uri,
    activity: Activity,
    bitmapState: MutableState<Bitmap?>
) {
    // The cast throws if the loader returns null or a non-Bitmap, and bitmapState then keeps its
    // old value.
    bitmapState.value = loadDrawableBitmap(uri, activity) as Bitmap
}
