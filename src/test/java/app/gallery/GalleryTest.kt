package app.gallery

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.account.DatabaseDetails
import app.account.Gallery
import app.account.GalleryImage
import app.account.GalleryManager
import app.generation.AppUtils
import com.calbetix.artgpt.ui.AppStart
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast

/**
 * The Gallery tab: two generations stored the way the app stores them (GalleryManager.saveGallery), read back
 * by the gallery start-up the app runs at launch, then select all and save to Pictures, share one, preview one,
 * then select one and delete it.
 */
class GalleryTest : AppStart() {
    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /** The gallery start-up's file work runs on IO threads in real time: wait in real time, idling the main thread. */
    private fun waitForStartUp(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!(done() && GalleryManager.loadingFlag.value == false)) {
            assertTrue("gallery start-up did not finish", System.currentTimeMillis() < end)
            Thread.sleep(50)
            compose.waitForIdle()
        }
    }

    private fun bitmap(color: Int) = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun selectAllSavesToPicturesAndDeleteRemovesTheFiles() {
        signInToHome()
        // The gallery start-up (loading the saved index) has finished.
        waitForStartUp { true }
        lateinit var arts: File
        val cat = Gallery("cat", arrayListOf(GalleryImage(File("cat"), bitmap(Color.RED))), "a red cat",
            "runware+100@1", null, "42", "jpg", 0, false, "none")
        val dogs = Gallery("dogs", arrayListOf(GalleryImage(File("d1"), bitmap(Color.BLUE)), GalleryImage(File("d2"), bitmap(Color.GREEN))),
            "two blue dogs", "runware+100@1", null, "7", "jpg", 0, false, "none")
        // One after the other, as two generations finish.
        listOf(cat, dogs).forEachIndexed { i, gallery ->
            scenario.onActivity { activity ->
                arts = AppUtils.getArtsDir(activity)
                activity.adLoader.saveGallery(gallery, activity.signInViewModel) { _, _ -> }
            }
            compose.waitUntil(20_000) { GalleryManager.galleryMap.value!!.size == i + 1 }
        }
        // The gallery start-up of the next launch (MainActivity.onCreate) reads both back from the index file.
        val stored = GalleryManager.galleryMap.value!!
        scenario.onActivity { it.adLoader.start() }
        waitForStartUp { GalleryManager.galleryMap.value !== stored }
        assertEquals(stored.keys, GalleryManager.galleryMap.value!!.keys)
        val keys = GalleryManager.galleryMap.value!!.keys.toList()
        val dogsKey = keys.first { it.endsWith("-dogs") }
        val catKey = keys.first { it.endsWith("-cat") }
        val pictures = AppUtils.getArtGPTPicturesDir()
        val before = pictures.listFiles()?.size ?: 0

        compose.onNodeWithTag("tab_Gallery").performSemanticsAction(SemanticsActions.OnClick)
        waitForTag("gallery_card_$dogsKey")
        waitForTag("gallery_card_$catKey")

        // Sort reverses the order of the cards and says which way they now run.
        fun dogsFirst() = compose.onNodeWithTag("gallery_card_$dogsKey").fetchSemanticsNode().positionInRoot.x <
            compose.onNodeWithTag("gallery_card_$catKey").fetchSemanticsNode().positionInRoot.x
        val dogsWereFirst = dogsFirst()
        compose.onNodeWithContentDescription("Sort").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        assertEquals(!dogsWereFirst, dogsFirst())
        assertTrue(ShadowToast.showedToast("Images sorted, newest first"))

        // A long press starts multi-select with that gallery; Select All takes the other one too.
        compose.onNodeWithTag("gallery_card_$catKey").performTouchInput { longClick() }
        compose.waitForIdle()
        compose.onNodeWithText("1/2").assertExists()
        click("Select All")
        compose.waitForIdle()
        compose.onNodeWithText("2/2").assertExists()
        show("gallery-selected")

        // Save: every image of both galleries lands in the app's folder under Pictures.
        click("Save")
        compose.waitUntil(20_000) { (pictures.listFiles()?.size ?: 0) == before + 3 }
        val saved = pictures.listFiles()!!.map { it.name }
        assertTrue(saved.toString(), saved.any { it.startsWith("a red cat-0.") })
        assertTrue(saved.toString(), saved.any { it.startsWith("two blue dogs-1.") })

        // Share: the selected gallery's image goes through the FileProvider to the share sheet.
        compose.onNodeWithTag("gallery_card_$catKey").performTouchInput { longClick() }
        compose.waitForIdle()
        // The notification permission home asked for as it opened is left unanswered.
        scenario.onActivity { Shadows.shadowOf(it).clearNextStartedActivities() }
        click("Share")
        lateinit var shared: Intent
        compose.waitUntil(20_000) {
            var started: Intent? = null
            scenario.onActivity { started = Shadows.shadowOf(it).nextStartedActivity }
            started?.let { shared = it }
            started != null
        }
        assertEquals(Intent.ACTION_CHOOSER, shared.action)
        val send = shared.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("content://com.calbetix.artgpt.provider/shared_images/0.jpg"), uris.map { it.toString() })

        // A tap opens the preview on that gallery; Close leaves it.
        compose.onNodeWithTag("gallery_card_$dogsKey").performSemanticsAction(SemanticsActions.OnClick)
        waitForTag("gallery_preview")
        compose.onNodeWithText("two blue dogs").assertExists()
        click("Close")
        compose.waitForIdle()
        compose.onNodeWithTag("tab_Gallery").performSemanticsAction(SemanticsActions.OnClick)

        // Delete one: the dogs gallery and its files go, the cat stays.
        waitForTag("gallery_card_$dogsKey")
        compose.onNodeWithTag("gallery_card_$dogsKey").performTouchInput { longClick() }
        compose.waitForIdle()
        compose.onNodeWithText("1/2").assertExists()
        click("Delete")
        compose.waitUntil(20_000) { compose.onAllNodes(hasTestTag("gallery_card_$dogsKey")).fetchSemanticsNodes().isEmpty() }
        val left = arts.listFiles()!!.map { it.name }
        assertFalse(left.toString(), left.any { it.contains("-dogs.") })
        assertTrue(left.toString(), left.contains("$catKey.webp"))
        assertEquals(listOf(catKey), GalleryManager.galleryMap.value!!.keys.toList())
        scenario.onActivity { activity ->
            val records = AppUtils.getArtsDataFile(activity).readText()
            assertFalse(records, records.contains(dogsKey))
            assertTrue(records, records.contains(catKey))
        }
        show("gallery-deleted")
    }

    /** A gallery of one 64x64 red picture, saved as a generation saves it, opened in the preview from the Gallery tab. */
    private fun previewOfOnePicture() {
        scenario.onActivity { activity ->
            activity.adLoader.saveGallery(Gallery("cat", arrayListOf(GalleryImage(File("cat"), bitmap(Color.RED))), "a red cat",
                "runware+100@1", null, "42", "jpg", 0, false, "none"), activity.signInViewModel) { _, _ -> }
        }
        compose.waitUntil(20_000) { GalleryManager.galleryMap.value!!.size == 1 }
        val key = GalleryManager.galleryMap.value!!.keys.first()
        compose.onNodeWithTag("tab_Gallery").performSemanticsAction(SemanticsActions.OnClick)
        waitForTag("gallery_card_$key")
        compose.onNodeWithTag("gallery_card_$key").performSemanticsAction(SemanticsActions.OnClick)
        waitForTag("gallery_preview")
    }

    @Test
    fun upscaleFromThePreviewSendsThePictureShown() {
        signInToHome()
        waitForStartUp { true }
        scenario.onActivity { it.signInViewModel.updateSubscriptions((it.signInViewModel.state.value as DatabaseDetails).id, "monthly") }
        compose.waitUntil(20_000) {
            var plan = ""
            scenario.onActivity { plan = (it.signInViewModel.state.value as DatabaseDetails).subscriptions }
            plan == "monthly"
        }
        previewOfOnePicture()
        click("Upscale")
        // The upscale tool opens on the picture shown, with no picking; its button sends it.
        compose.onNode(hasText("Upscale") and hasClickAction() and !hasScrollAction() and hasAnyAncestor(isDialog())).performClick()
        val records = AppUtils.getArtsDataFile(ApplicationProvider.getApplicationContext())
        waitOnMain(60_000) { records.readLines().size == 2 }
        val name = records.readLines()[1].substringBefore(",").split("|").first()
        waitForGenerationsToLand()
        var result: Bitmap? = null
        waitOnMain(10_000) {
            result = AppUtils.getArtsDir(ApplicationProvider.getApplicationContext()).listFiles()!!
                .firstOrNull { it.nameWithoutExtension == name }?.let { BitmapFactory.decodeFile(it.path) }
            result != null
        }
        assertEquals(128, result!!.width)
        assertEquals(128, result!!.height)
    }

    @Test
    fun remixFromThePreviewPutsTheGallerysPromptInThePromptField() {
        signInToHome()
        waitForStartUp { true }
        previewOfOnePicture()
        click("Remix")
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("prompt_field"))).assert(hasText("a red cat"))
    }
}
