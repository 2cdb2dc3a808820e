package app.ui3

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.ui2.loadDrawableBitmap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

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
) : suspend (CoroutineScope) -> Unit {
    /** The form ActionHandler launches it in, with its picked-image state. */
    @Suppress("UNCHECKED_CAST")
    constructor(imageUri: Uri, context: Activity, state: MutableState<*>, continuation: Continuation<Unit>?) :
        this(imageUri, context, state as MutableState<Bitmap?>)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // The state is written only after loadDrawableBitmap returns. If that call throws, the
        // state keeps its previous value and the exception reaches the calling coroutine.
        promptImageState.value = loadDrawableBitmap(imageUri, context)
    }
}
