/*
 * Holds every argument of one ArtCard call so the card can be composed later as a (Composer, Int)
 * function. When invoked, it forwards the stored values unchanged and in the same order. It also
 * passes the Composer it is handed and three flag words derived from the stored changed, changed1
 * and default masks.
 */
package app.ui5

import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.model.editor.ArtCard

class ArtCardContent(
    val bitmap: Bitmap,
    val title: String,
    val size: Int,
    val modifier: Int,
    val topContent: (Any?) -> Unit,
    val bottomContent: vb.h_2<*, *>,
    val verticalSpacing: Int,
    val borderRadius: Float,
    val singleLineLimit: Int,
    val elevation: Float,
    val animationDuration: Long?,
    val animatedStates: List<*>,
    val darkShape: CardAppearance,
    val darkColor: Map<*, *>,
    val lightColor: Map<*, *>,
    val autoDismiss: () -> Unit,
    val onDismiss: (Any?) -> Unit,
    val onError: (Any?) -> Unit,
    val onLoading: (Any?) -> Unit,
    val onSuccess: (Any?) -> Unit,
    val onImageSet: (Any?) -> Unit,
    val onRemove: (Any?) -> Unit,
    val onSave: (Any?) -> Unit,
    val onConfirm: (Any?, Any?) -> Unit,
    val navigateImage: () -> Unit,
    val isSelectedShape: (Any?) -> Unit,
    val isSelectedImage: (Any?) -> Unit,
    val isSelectedTitle: (Any?) -> Unit,
    val changed: Int,
    val changed1: Int,
    val default: Int

) : (Composer, Int) -> Unit {
    /**
     * The Int passed in is ignored, so only the stored masks reach ArtCard and each rerun reuses
     * the flags captured at construction.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // The first mask gets its lowest bit set before updateChangedFlags, while changed1 and
        // default go through updateChangedFlags as they are.
        ArtCard(
            bitmap,
            title,
            size,
            modifier,
            topContent,
            bottomContent,
            verticalSpacing,
            borderRadius,
            singleLineLimit,
            elevation,
            animationDuration,
            animatedStates,
            darkShape,
            darkColor,
            lightColor,
            autoDismiss,
            onDismiss,
            onError,
            onLoading,
            onSuccess,
            onImageSet,
            onRemove,
            onSave,
            onConfirm,
            navigateImage,
            isSelectedShape,
            isSelectedImage,
            isSelectedTitle,
            p1,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            updateChangedFlags(default)
        )


    }


}
