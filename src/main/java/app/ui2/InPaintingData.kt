package app.ui2

import android.graphics.Bitmap
import androidx.compose.ui.unit.Density

/**
 * An inpainting request (mode 10): the custom mask image if one was picked, the strokes drawn on
 * the picture, the density they were drawn at, the picture's shown (width, height, scale) and the
 * user's id. GenerationProcess builds the mask from it.
 */
data class InPaintingData(
    val maskBitmap: Bitmap?,
    val strokes: List<List<StrokePoint>>,
    val density: Density,
    val viewedImageHeightWidthDisparity: Triple<Int, Int, Int>,
    val userId: String?,
)
