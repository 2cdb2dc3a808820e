package app.ui2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollTo
import app.account.DatabaseDetails
import app.generation.AppUtils
import com.calbetix.artgpt.ui.MainActivity
import com.calbetix.artgpt.ui.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import app.generation2.GenerationManager
import java.io.File

/**
 * The edit tools from the home screen's "EDIT IMAGE" card, as a monthly subscriber: pick a picture
 * through the system picker, send it, and read the server's answer as the app saves it in the gallery.
 */
class EditToolsTest : AppStart() {

    @Test
    fun upscaleByTwoGivesThePictureAtDoubleSize() {
        openTool("Upscale")
        pickImage(picture())
        compose.onNode(hasText("Upscale") and hasClickAction() and !hasScrollAction() and hasAnyAncestor(isDialog())).performClick()
        val result = awaitResult()
        assertEquals(2 * 640, result.width)
        assertEquals(2 * 480, result.height)
    }

    @Test
    fun outpaintingSendsTheCanvasWiderByTheChosenSide() {
        openTool("Outpainting")
        pickImage(picture())
        // the right-hand handle, then the prompt, then Send
        compose.onAllNodes(hasClickAction()).filter(hasTestTag("direction 1")).onFirst().performClick()
        compose.onNode(hasTestTag("tool prompt")).performTextInput("sea")
        compose.onNode(hasTestTag("send")).performClick()
        val result = awaitResult()
        assertEquals(640 + 256, result.width)
        assertEquals(480, result.height)
        // the picture stays on the left; the added side is painted
        assertTrue(near(BLUE, result.getPixel(20, 20)))
        assertTrue(!near(BLUE, result.getPixel(640 + 128, 240)))
    }

    @Test
    fun outpaintingWithABlockedWordIsWarnedAboutAndNotSent() {
        openTool("Outpainting")
        pickImage(picture())
        compose.onAllNodes(hasClickAction()).filter(hasTestTag("direction 1")).onFirst().performClick()
        // "nude" is one of the settings' soft blocked words
        compose.onNode(hasTestTag("tool prompt")).performTextInput("a nude sea")
        compose.onNode(hasTestTag("send")).performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Attempted explicit content generation").fetchSemanticsNodes().isNotEmpty() }
        scenario.onActivity { assertEquals(0, GenerationManager.activeRequests.value!!.size) }
    }

    @Test
    fun inpaintingSendsTheDrawnStrokes() {
        openTool("Inpainting")
        pickImage(picture())
        // the magnifier off (Robolectric's windows cannot show it), then a stroke across the left of the picture
        compose.onNode(hasTestTag("magnifier")).performClick()
        compose.onNode(hasTestTag("mask canvas"), useUnmergedTree = true).performTouchInput {
            swipe(Offset(width * 0.1f, height * 0.5f), Offset(width * 0.4f, height * 0.5f))
        }
        // Save mask, tapped as a person would, writes the mask image to Pictures at the picture's size
        val masks = { AppUtils.getArtGPTPicturesDir().listFiles().orEmpty().filter { it.name.startsWith("mask") } }
        compose.onNodeWithText("Save mask").performClick()
        compose.waitUntil(10_000) { masks().isNotEmpty() }
        assertTrue(ShadowToast.showedToast("Mask saved"))
        val mask = BitmapFactory.decodeFile(masks().single().path)
        assertEquals(640, mask.width)
        assertEquals(480, mask.height)
        compose.onNode(hasTestTag("tool prompt")).performTextInput("a boat")
        compose.onNode(hasTestTag("send")).performClick()
        val result = awaitResult()
        assertEquals(640, result.width)
        // painted along the stroke, untouched away from it
        assertTrue(!near(BLUE, result.getPixel(160, 240)))
        assertTrue(near(BLUE, result.getPixel(560, 40)))
    }

    @Test
    fun faceSwapPutsThePickedFaceIntoThePicture() {
        openTool("Face Swap", "Pick face to swap in")
        pickImage(picture(Color.GREEN, 200, 200))
        compose.onNodeWithText("Pick face to swap out").performClick()
        pickImage(picture())
        compose.onNode(hasText("Face Swap") and hasClickAction() and !hasScrollAction() and hasAnyAncestor(isDialog())).performClick()
        val result = awaitResult()
        assertEquals(640, result.width)
        // the face over the middle, the picture around it
        assertTrue(near(Color.GREEN, result.getPixel(320, 240)))
        assertTrue(near(BLUE, result.getPixel(20, 20)))
    }

    @Test
    fun styleTransferSendsThePictureWithTheChosenStyle() {
        openTool("Predefined Style Transfer")
        pickImage(picture())
        compose.onNodeWithText("Select Style").performClick()
        compose.onNodeWithText("Anime").performClick()
        compose.onNode(hasText("Predefined Style Transfer") and hasClickAction() and !hasScrollAction() and hasAnyAncestor(isDialog())).performClick()
        val result = awaitResult()
        assertEquals(640, result.width)
        assertEquals(480, result.height)
    }

    @Test
    fun removeBackgroundMakesTheBorderColourTransparent() {
        openTool("Remove background")
        pickImage(picture())
        sendFromToolEditor("cut out")
        // the tool's screen closes after Send
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("send") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isEmpty() }
        val result = awaitResult()
        assertEquals(640, result.width)
        assertEquals(0, Color.alpha(result.getPixel(0, 0)))
        assertEquals(0, Color.alpha(result.getPixel(639, 479)))
        assertTrue(near(Color.RED, result.getPixel(320, 240)))
    }

    @Test
    fun cartoonifyGivesAPictureOfTheSameSizeAtTheDraggedIntensity() {
        openTool("Cartoonify")
        pickImage(picture())
        // INTENSITY dragged from its thumb (at 50%) along the line's centre to 30%. The slider's box lies
        // under the INTENSITY title, its 3dp line centred in the box's 40dp; the labels' row starts at its left.
        var track = 0f
        scenario.onActivity { track = it.resources.configuration.screenWidthDp * 90 / 100f }
        val lineTop = compose.onNodeWithText("INTENSITY", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.bottom
        val labels = compose.onNode(hasText("Match Init-Image") and hasClickAction())
        val labelsTop = labels.fetchSemanticsNode().boundsInRoot.top
        labels.performTouchInput {
            val y = lineTop + 20.dp.toPx() - labelsTop
            swipe(Offset(track.dp.toPx() * 0.5f, y), Offset(track.dp.toPx() * 0.3f, y), 500)
        }
        compose.onNodeWithText("Transform").performClick()
        val result = awaitResult()
        assertEquals(640, result.width)
        assertEquals(480, result.height)
        // the server moves the picture towards its colour by the strength sent: at 0.3, blue and red stay 70% apart
        assertEquals(0.7 * 200, (Color.blue(result.getPixel(20, 20)) - Color.blue(result.getPixel(320, 240))).toDouble(), 16.0)
    }

    @Test
    fun faceLockPutsThePickedFaceIntoAnImageOfThePrompt() {
        openTool("Face Lock")
        pickImage(picture(Color.GREEN, 200, 200))
        sendFromToolEditor("a portrait")
        val result = awaitResult()
        assertTrue(near(Color.GREEN, result.getPixel(result.width / 2 - 30, result.height / 2 - 30)))
        assertTrue(!near(Color.GREEN, result.getPixel(5, 5)))
    }

    @Test
    fun aToolAboveTheUsersPlanIsRefusedWithItsToast() {
        openTool("Remove background", plan = "free")
        pickImage(picture())
        sendFromToolEditor("cut out")
        assertTrue(ShadowToast.showedToast("This feature requires at least a weekly subscription"))
        scenario.onActivity { assertEquals(0, GenerationManager.activeRequests.value!!.size) }
        // then the paywall opens, the tool's screen gone
        waitOnMain(30_000) { compose.onAllNodes(hasText("ArtGPT Subscription"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodes(hasContentDescription("send") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isEmpty())
    }

    /** Types the prompt into the tool editor screen and presses its round send button. */
    private fun sendFromToolEditor(prompt: String) {
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput(prompt)
        compose.onNode(hasContentDescription("send") and hasClickAction()).performClick()
    }

    /** Signs in, takes the plan (monthly unless told) as a verified purchase does, and opens the tool's card. */
    private fun openTool(title: String, pickButton: String = if (title == "Inpainting") "Choose Base/Seed Image" else "Pick image to edit", plan: String = "monthly") {
        signInToHome()
        var id = ""
        scenario.onActivity { id = (it.signInViewModel.state.value as DatabaseDetails).id }
        scenario.onActivity { it.signInViewModel.updateSubscriptions(id, plan) }
        compose.waitUntil(20_000) {
            var current = ""
            scenario.onActivity { current = (it.signInViewModel.state.value as DatabaseDetails).subscriptions }
            current == plan
        }
        // the home screen's column, to its end, where the "EDIT IMAGE" card is
        compose.onNode(hasScrollAction() and hasAnyChild(hasTestTag("generate_panel")))
            .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 10_000f) }
        // the option cards of the "EDIT IMAGE" card, a lazy list that starts with the style transfer card
        val list = compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Predefined Style Transfer"))).fetchSemanticsNode().id
        compose.onNode(SemanticsMatcher("the edit option list") { it.id == list }).performScrollToNode(hasText(title))
        compose.onAllNodesWithText(title).filter(hasClickAction()).onFirst().performScrollTo().performClick()
        scenario.onActivity { val record = AppUtils.getArtsDataFile(it); savedBefore = if (record.exists()) record.readLines().size else 0 }
        compose.onNodeWithText(pickButton).performClick()
    }

    /** Answers the system picker with the picture's file. */
    private fun pickImage(file: File) {
        val pickButtons = hasText("Pick image to edit") or hasText("Choose Base/Seed Image") or hasText("Pick face to swap in") or hasText("Pick face to swap out")
        val before = compose.onAllNodes(pickButtons).fetchSemanticsNodes().size
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        compose.waitUntil(10_000) { compose.onAllNodes(pickButtons).fetchSemanticsNodes().size < before }
    }

    /** The number of pictures the gallery's record listed before the send. */
    private var savedBefore = 0

    /** The first picture of the gallery's next record: the server's answer, downloaded and saved by the app. */
    private fun awaitResult(): Bitmap {
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        val record = AppUtils.getArtsDataFile(activity)
        waitOnMain(60_000) { record.exists() && record.readLines().size > savedBefore }
        val name = record.readLines()[savedBefore].substringBefore(",").split("|").first()
        waitForGenerationsToLand()
        var result: Bitmap? = null
        // the picture's file may still be being written
        waitOnMain(10_000) {
            result = AppUtils.getArtsDir(activity).listFiles()!!.firstOrNull { it.nameWithoutExtension == name }?.let { BitmapFactory.decodeFile(it.path) }
            result != null
        }
        return result!!
    }

    /** Colours equal up to lossy compression's small shifts. */
    private fun near(a: Int, b: Int) =
        listOf(16, 8, 0).all { Math.abs((a shr it and 0xFF) - (b shr it and 0xFF)) < 16 }

    /** A blue picture (640x480 unless told) with a red square in it, as a PNG file. */
    private fun picture(colour: Int = BLUE, width: Int = 640, height: Int = 480): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(colour)
            drawRect(280f, 200f, 360f, 280f, Paint().apply { color = Color.RED })
        }
        val file = File.createTempFile("picked", ".png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private companion object {
        val BLUE = Color.rgb(20, 40, 200)
    }
}
