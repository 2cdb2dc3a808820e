/*
 * Renders a black-and-white mask from the stroke list in strokes and writes it out as a PNG. Only
 * the width and height of bitmap are read, and its pixels are never copied. The stroke list, scale
 * and density are read once into locals before drawing begins. Each point is drawn at the
 * Density-converted px of its scaled position. The finished bitmap goes to
 * GalleryManager.saveToExternal, and a toast is shown afterwards.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.MutableFloatState
import app.account.GalleryManager
import kotlin.random.Random

/**
 * Action that draws the mask strokes in white onto a black bitmap of the image's size,
 * saves it as a PNG via [GalleryManager] and shows a toast.
 * Drawing errors are printed and the mask is saved as far as it was drawn.
 */
class MaskSaver(
    private val bitmap: Bitmap?,
    private val context: Context,
    private val density: Density,
    private val fileWriter: GalleryManager,
    private val strokes: MutableState<List<List<StrokePoint>>>,
    private val startWidth: MutableState<Dp>,
    private val endWidth: MutableState<Dp>,
    private val scale: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        // The bitmap must be non-null here because the !! throws before any drawing starts.
        val width = bitmap!!.width
        val height = bitmap.height
        val strokeSegments = strokes.value
        val sw = startWidth.value.value
        val ew = endWidth.value.value
        // scl is a percentage, so 0 leaves sizes and positions unchanged and 100 doubles them.
        val scl = scale.floatValue
        val localContext = context
        val localDensity = density

        // ARGB_8888 gives the mask the same pixel size as the source image, whatever the screen
        // density.
        val maskBitmap = Bitmap.createBitmap(
            width, height, Bitmap.Config.ARGB_8888
        )
        try {
            val offscreenCanvas = android.graphics.Canvas(maskBitmap)
            // The black fill marks every pixel that no stroke covers.
            offscreenCanvas.drawColor(Color(0f, 0f, 0f).toArgb())

            for (segment in strokeSegments) {
                for (stroke in segment) {
                    val paint = android.graphics.Paint().apply {
                        color = Color(1f, 1f, 1f).toArgb()
                        // Worked example: with scl 50 and lineWidth 10 this is 50*10/100+10 = 15,
                        // taken as px with no Density conversion, unlike the coordinates.
                        strokeWidth = scl * stroke.lineWidth / 100f + stroke.lineWidth
                        strokeCap = android.graphics.Paint.Cap.ROUND
                        style = android.graphics.Paint.Style.FILL
                    }
                    // Each coordinate is the px of its scl-percent share plus the px of itself,
                    // minus 1.
                    offscreenCanvas.drawLine(
                        localDensity.run { (stroke.points.x * scl / 100f).dp.toPx() } + localDensity.run { (stroke.points.x).dp.toPx() } - 1f,
                        localDensity.run { (stroke.points.y * scl / 100f).dp.toPx() } + localDensity.run { (stroke.points.y).dp.toPx() } - 1f,
                        localDensity.run { (stroke.offsetPoints.x * scl / 100f).dp.toPx() } + localDensity.run { (stroke.offsetPoints.x).dp.toPx() } - 1f,
                        localDensity.run { (stroke.offsetPoints.y * scl / 100f).dp.toPx() } + localDensity.run { (stroke.offsetPoints.y).dp.toPx() } - 1f,
                        paint
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val bitmaps = listOf(maskBitmap)
        // Random.nextInt excludes its upper bound, so the number in the name runs from 100 to
        // 99,999,999.
        val filePrefix = "mask ${Random.nextInt(100, 100_000_000)}"
        fileWriter.saveToExternal(filePrefix, "png", bitmaps)
        Toast.makeText(localContext, "Mask saved", Toast.LENGTH_LONG).show()
    }
}
