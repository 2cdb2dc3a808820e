/*
 * Drives the report flow end to end through the UI, then checks the outcome in the activity's
 * database and in the shadowed toast. Each check uses a polling wait, because the write and the
 * toast arrive some time after the click.
 */
package app.gallery

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import app.account.Gallery
import app.account.GalleryImage
import app.account.GalleryManager
import com.calbetix.artgpt.ui.AppStart
import com.calbetix.artgpt.ui.MainActivity
import database.RealtimeDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Report from the gallery preview: a stored generation is opened, Report and a reason are chosen, the report lands
 * in the user's record (reportedImages) and the thank-you toast shows.
 */
class ReportTest : AppStart() {
    /**
     * Runs the node's click action directly rather than a touch gesture.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun reportFromThePreviewIsStoredAndThanked() {
        signInToHome("rep@example.com", "Rep")
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        // The start-up load can swap in a new gallery map, as GalleryTest's waits show, so saving
        // starts only after that load has ended.
        waitOnMain(20_000) { GalleryManager.loadingFlag.value == false }
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val cat = Gallery("cat", arrayListOf(GalleryImage(File("cat"), bitmap)), "a red cat", "runware+100@1", null, "42", "jpg", 0, false, "none")
        scenario.onActivity { it.adLoader.saveGallery(cat, it.signInViewModel) { _, _ -> } }
        waitOnMain(20_000) { GalleryManager.galleryMap.value!!.size == 1 }
        // single() fails unless exactly one gallery is stored, and its key is the image ID that
        // the report must carry.
        val key = GalleryManager.galleryMap.value!!.keys.single()

        compose.onNodeWithTag("tab_Gallery").performSemanticsAction(SemanticsActions.OnClick)
        waitForTag("gallery_card_$key")
        compose.onNodeWithTag("gallery_card_$key").performSemanticsAction(SemanticsActions.OnClick)
        waitForTag("gallery_preview")
        click("Report")
        compose.waitForIdle()
        click("Violence")

        val path = RealtimeDatabase.split("sresu/rep@example-com")
        // A missing record or a missing field counts as empty, so the wait keeps polling until the
        // report string is written.
        waitOnMain(20_000) { ((activity.firebaseDatabase.read(path) as Map<*, *>?)?.get("reportedImages") as String?).orEmpty().isNotEmpty() }
        val reports = (activity.firebaseDatabase.read(path) as Map<*, *>)["reportedImages"] as String
        // Only the leading imageID, prompt and baseModel fields and the trailing reason are
        // pinned; the fields between baseModel and the reason are left unchecked.
        assertTrue(reports, reports.startsWith("imageID:$key,prompt:a red cat,baseModel:runware+100@1,"))
        assertTrue(reports, reports.endsWith(",Violence"))
        waitOnMain(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Successfully reported the image!"))
        click("Close")
        compose.waitForIdle()
        show("gallery-reported")
    }
}
