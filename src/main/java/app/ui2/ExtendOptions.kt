package app.ui2

import android.graphics.Bitmap

/**
 * An outpainting request (mode 9): the picture to extend and the sides to extend it on
 * (0 left, 1 right, 2 top, 3 bottom; 256 px each).
 */
data class ExtendOptions(
    val baseImage: Bitmap?,
    val extendDirections: List<Int>,
)
