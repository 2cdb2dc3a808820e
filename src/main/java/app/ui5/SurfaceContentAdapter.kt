/*
 * Renders a gallery card when kind is 0 and a bitmap card for any other kind, casting the untyped
 * content and onAction to the types that card needs.
 */
package app.ui5

import app.account.LoadedGallery
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import panels.BitmapCard
import panels.GalleryCard

internal class SurfaceContentAdapter(
    private val kind: Int,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val content: Any,
    private val onAction: Any,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun render() {
        // Content must be a LoadedGallery for kind 0 and a Bitmap otherwise, or the cast throws
        // ClassCastException during composition.
        when (kind) {
            0 -> GalleryCard(
                enabled = enabled,
                visible = visible,
                content = content as LoadedGallery,
                onAction = onAction as (Any, Any) -> Unit,
            )

            else -> BitmapCard(
                enabled = enabled,
                visible = visible,
                content = content as Bitmap,
                onAction = onAction as (Any?) -> Unit,
            )
        }
    }
}
