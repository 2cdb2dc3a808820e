package app.generation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import app.generation2.GenerationManager
import app.ui5.ModelData
import app.ui3.PromptHandler
import androidx.compose.runtime.mutableStateOf
import com.calbetix.artgpt.ui.AppStart
import com.calbetix.artgpt.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Home → Generate: the gate (daily limit of a free user), the request over the websocket to the stand-in
 * server, the downloaded images stored in the gallery's files.
 */
class TextToImageTest : AppStart() {
    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    private fun typePrompt(prompt: String) =
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("prompt_field"))).performTextInput(prompt)

    @Test
    fun aPromptComesBackAsDownloadedImagesOfTheChosenSize() {
        signInToHome("gen@example.com", "Gen", mapOf("defaultLimit" to 5))
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        // The MODEL row names the database's default model once the list is loaded.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("FLUX Schnell").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("runware+100@1").assertCountEquals(0)
        typePrompt("a red fox in the snow")
        click("Expand")
        click("1536x640")
        click("Collapse")
        compose.onNodeWithTag("generate_button").performSemanticsAction(SemanticsActions.OnClick)

        // The gallery's record names the images of the prompt; they are written as they download.
        val record = AppUtils.getArtsDataFile(activity)
        fun images() = record.takeIf { it.exists() }?.readLines()?.firstOrNull { it.endsWith("a red fox in the snow") }
            ?.substringBefore(",")?.split("|")?.map { BitmapFactory.decodeFile(File(AppUtils.getArtsDir(activity), "$it.jpg").path) }
        waitOnMain(60_000) { images()?.all { it != null } == true }
        for (image in images()!!) {
            assertEquals(1536, image!!.width)
            assertEquals(640, image.height)
        }
        // Saving to the device after a generation is on by default: the image is in Pictures too.
        waitOnMain(10_000) { AppUtils.getArtGPTPicturesDir().listFiles()?.isNotEmpty() == true }
        // Once the images are saved nothing is under way: the spinner stops, and one tap picks the Gallery tab.
        waitForGenerationsToLand()
        compose.waitForIdle()
        compose.onAllNodes(
            hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate) and hasAnyAncestor(hasTestTag("tab_Generate")), true
        ).assertCountEquals(0)
        compose.onNodeWithTag("tab_Gallery").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        compose.onNodeWithTag("tab_Gallery").assertIsSelected()
    }

    @Test
    fun aFreeUserAtTheDailyLimitIsStoppedBeforeAnythingIsSent() {
        signInToHome("limit@example.com", "Limit", mapOf("subscriptions" to mapOf("free" to mapOf("generationLimit" to 0))))
        typePrompt("a cat on a roof")
        compose.onNodeWithTag("generate_button").performSemanticsAction(SemanticsActions.OnClick)
        waitOnMain(10_000) {
            ShadowToast.getTextOfLatestToast() == "Daily generation limit reached, subscribe for more generations."
        }
        assertTrue(GenerationManager.activeRequests.value.isNullOrEmpty())
    }

    /**
     * A picture picked through the EDIT IMAGE tile, STRENGTH and CFG SCALE tapped on their sliders, then Edit Image and
     * the chooser's second card: the picture goes up and the imageInference task carries it with that strength and CFG.
     */
    @Test
    fun editImageSendsThePickedPictureWithTheSlidersStrengthAndCfgScale() {
        signInToHome("img@example.com", "Img", mapOf("defaultLimit" to 5))
        compose.waitUntil(10_000) { compose.onAllNodesWithText("FLUX Schnell").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("None") and hasClickAction() and !hasText("LORA MODELS")).performSemanticsAction(SemanticsActions.OnClick)
        val picture = File.createTempFile("picked", ".png")
        picture.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Change Image").fetchSemanticsNodes().isNotEmpty() }
        click("More options")
        tapSlider("STRENGTH", hasText("Match Init-Image"), 0.3f)
        tapSlider("CFG SCALE", hasText("Better Quality") and hasText("Match Prompt"), 0.4f)
        compose.onNodeWithTag("generate_button").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Edit the image with selected parameters", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Edit the image with selected parameters", substring = true) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)

        fun sent() = server.tasks.firstOrNull { it.optString("taskType") == "imageInference" && it.has("seedImage") }
        waitOnMain(60_000) { sent() != null }
        assertTrue(sent()!!.getString("seedImage").startsWith(server.baseUrl() + "/tmpfiles.org/dl/"))
        assertEquals(0.3, sent()!!.getDouble("strength"), 0.02)
        assertEquals(12.0, sent()!!.getDouble("CFGScale"), 0.5)
        // The result lands in the gallery, and nothing is left under way.
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        waitOnMain(60_000) { AppUtils.getArtsDataFile(activity).takeIf { it.exists() }?.readLines()?.isNotEmpty() == true }
        waitForGenerationsToLand()
    }

    /** Taps the slider under [title] at [fraction] of its line, the title scrolled near the top of the Generate tab. */
    private fun tapSlider(title: String, labels: SemanticsMatcher, fraction: Float) {
        val column = compose.onNode(hasScrollAction() and hasAnyChild(hasTestTag("generate_panel")))
        val heading = { compose.onNodeWithText(title, useUnmergedTree = true).fetchSemanticsNode() }
        column.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, heading().positionInRoot.y - column.fetchSemanticsNode().positionInRoot.y - 100f) }
        compose.waitForIdle()
        var track = 0f
        scenario.onActivity { track = it.resources.configuration.screenWidthDp * 90 / 100f }
        // The slider's 40dp box lies 5dp under the title, its 3dp line centred in it; the labels' row starts at its left.
        val row = compose.onNode(labels and hasClickAction())
        val lineY = heading().positionInRoot.y + heading().size.height - row.fetchSemanticsNode().positionInRoot.y
        row.performTouchInput { click(Offset(track.dp.toPx() * fraction, lineY + 25.dp.toPx())) }
        compose.waitForIdle()
    }

    /** A request for a model the server does not have: its error frame marks the task failed (state 3), and the status panel shows it. */
    @Test
    fun anErrorFrameMarksTheTaskFailed() {
        signInToHome("fail@example.com", "Fail")
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        val model = ModelData(null, "nosuch+1@1", "nosuch+1@1", "checkpoint", "", false, false, false, true, false, 0)
        val viewModel = activity.signInViewModel
        @Suppress("UNCHECKED_CAST")
        GenerationProcess(
            activity, "a model the server does not have", model, 0, null, null, GenerationManager, emptyMap<String, Number>(),
            Pair(512, 512), emptyList<String>(), 42L, false, 1, 0.8f, 0.8f, 20, viewModel, "",
            viewModel.accountLive.value as Set<String>?, viewModel.accountHolder.value as Set<String>?, 1, null, null, null, 0
        ).generate({}, PromptHandler(viewModel, mutableStateOf<Any?>("a model the server does not have"), mutableStateOf<Any?>(null), 1))
        waitOnMain(30_000) {
            GenerationManager.activeRequests.value!!.values.any { it.promptEntry == "a model the server does not have" && it.state == 3 }
        }
        // The home screen's status panel counts it as failed.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("FAILED").fetchSemanticsNodes().isNotEmpty() }
    }
}
