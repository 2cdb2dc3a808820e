package app.generation

import android.graphics.BitmapFactory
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
        waitOnMain(10_000) { GenerationManager.activeRequests.value!!.isEmpty() && GenerationManager.downloadStatuses.value!!.isEmpty() }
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

    /** A request for a model the server does not have: its error frame marks the task failed (state 3). */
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
    }
}
