/*
 * Saves one gallery through the app's save path and waits until it is both on disk and in the map.
 * It then deletes everything from the settings screen and checks the map, the arts folder and the
 * index file.
 */
package app.gallery

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.account.Gallery
import app.account.GalleryImage
import app.account.GalleryManager
import app.generation.AppUtils
import com.calbetix.artgpt.ui.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** Settings → "Delete all images" → "Delete all!": the arts folder and the index file are emptied, and so is the gallery map. */
class DeleteAllTest : AppStart() {
    @Test
    fun deleteAllEmptiesTheGallery() {
        signInToHome()
        // These are set inside the activity callback, so they are declared lateinit outside it.
        lateinit var arts: File
        lateinit var index: File
        val cat = Gallery("cat", arrayListOf(GalleryImage(File("cat"), Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })),
            "a red cat", "runware+100@1", null, "42", "jpg", 0, false, "none")
        scenario.onActivity { activity ->
            arts = AppUtils.getArtsDir(activity)
            index = AppUtils.getArtsDataFile(activity)
            activity.adLoader.saveGallery(cat, activity.signInViewModel) { _, _ -> }
        }
        // All three conditions must hold before deleting, because a map entry alone does not show
        // that the files were written.
        waitOnMain(20_000) { GalleryManager.galleryMap.value!!.size == 1 && (arts.listFiles()?.size ?: 0) > 0 && index.length() > 0 }

        compose.onNodeWithContentDescription("Settings").performClick()
        waitForTag("settings_screen")
        // The option may lie below the visible part of the settings list, so the test scrolls to
        // it before clicking.
        compose.onNodeWithText("Delete all images").performScrollTo().performClick()
        compose.onNodeWithText("Delete all!").performClick()
        waitOnMain(20_000) { GalleryManager.galleryMap.value!!.isEmpty() }
        assertEquals(listOf<String>(), arts.listFiles()!!.map { it.name })
        // The index file is emptied, not removed.
        assertTrue(index.exists())
        assertEquals("", index.readText())
        show("delete-all")
    }
}
