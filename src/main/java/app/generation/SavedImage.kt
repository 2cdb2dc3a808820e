package app.generation

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/** A bitmap written to the InitAndInputs folder for upload: the file and the bitmap's size. */
data class SavedImage(val path: File, val dimensions: Pair<Int, Int>)

/**
 * Writes the bitmap to a new file in the InitAndInputs folder, as PNG for "png" and as JPEG
 * otherwise. Returns null for a null bitmap or when the file cannot be written.
 */
fun Bitmap?.saveImage(format: String, context: Context): SavedImage? {
    if (this == null) return null
    return try {
        val file = File(AppUtils.getInitAndInputsDir(context), "${UUID.randomUUID()}.$format")
        FileOutputStream(file).use { out ->
            compress(if (format == "png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, out)
        }
        SavedImage(file, Pair(width, height))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
