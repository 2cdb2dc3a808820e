package app.ui3

import android.graphics.BitmapFactory
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.generation.AppUtils
import app.generation2.GenerationManager
import com.calbetix.artgpt.ui.AppStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Home: the prompt field takes text, an aspect ratio is chosen, and the tabs switch and come back; a style picked on
 * the STYLE row goes into the request; the profile menu's Settings row opens settings; the Generate gate's ad dialog
 * and its blocked-prompt warning.
 */
class HomeScreenTest : AppStart() {
    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun thePromptPanelTakesAPromptAnAspectRatioAndSwitchesTabs() {
        signInToHome()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("prompt_field"))).performTextInput("a red fox in snow")
        compose.waitForIdle()
        compose.onNodeWithText("17/1269").assertExists()

        click("Expand")
        click("1536x640")
        click("Collapse")
        compose.waitForIdle()
        compose.onAllNodesWithText("1536x640").assertCountEquals(2)
        compose.onAllNodesWithText("1024x1024").assertCountEquals(0)
        show("home")

        compose.onNodeWithTag("tab_Gallery").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        compose.onNodeWithTag("tab_Gallery").assertIsSelected()
        compose.onAllNodesWithTag("prompt_field").assertCountEquals(0)

        compose.onNodeWithTag("tab_Generate").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        compose.onNodeWithTag("tab_Generate").assertIsSelected()
        compose.onNodeWithText("a red fox in snow").assertExists()
        compose.onAllNodesWithText("1536x640").assertCountEquals(2)
    }

        /** The stand-in server paints each image in the colour of its positivePrompt and seed. */
    @Test
    fun aStylePickedOnTheStyleRowIsAddedToThePromptSent() {
        signInToHome("style@example.com", "Style")
        compose.waitUntil(30_000) { compose.onAllNodesWithText("FLUX Schnell").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("prompt_field"))).performTextInput("a castle on a hill")
        click("Choose a style")
        compose.waitForIdle()
        click("Anime")
        compose.waitForIdle()
        compose.onAllNodesWithText("Choose a style").assertCountEquals(0)
        compose.onNodeWithText("Anime").assertExists()
        compose.onNodeWithTag("generate_button").performSemanticsAction(SemanticsActions.OnClick)

        lateinit var activity: android.app.Activity
        scenario.onActivity { activity = it }
        // The gallery's record: names,model|style,LoRAs,seed,extension|type,prompt.
        fun record() = AppUtils.getArtsDataFile(activity).takeIf { it.exists() }?.readLines()?.firstOrNull { it.endsWith("a castle on a hill") }
        fun image() = record()?.let { BitmapFactory.decodeFile(File(AppUtils.getArtsDir(activity), it.substringBefore("|").substringBefore(",") + ".jpg").path) }
        waitOnMain(60_000) { image() != null }
        // Saved in full once its download has left the registry.
        waitForGenerationsToLand()
        val seed = record()!!.split(",")[3]
        val sent = "a castle on a hill, anime artwork, anime style, key visual, vibrant, highly detailed"
        val expected = ("$sent#$seed").hashCode() and 0xFFFFFF
        val pixel = image()!!.let { it.getPixel(it.width / 2, it.height / 2) }
        assertTrue("pixel ${Integer.toHexString(pixel)}, expected ${Integer.toHexString(expected)}",
            (0..16 step 8).all { Math.abs((pixel shr it and 0xFF) - (expected shr it and 0xFF)) <= 8 })
    }

    @Test
    fun theProfileMenusSettingsRowOpensTheSettingsScreen() {
        signInToHome("menu@example.com", "Menu")
        compose.onNodeWithContentDescription("Profile").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        click("Settings")
        waitForTag("settings_screen")
    }

    private fun generate(prompt: String) {
        // The model list loads first (its reset would clear the prompt).
        waitForText("FLUX Schnell")
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("prompt_field"))).performTextInput(prompt)
        compose.onNodeWithTag("generate_button").performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** A free plan the table does not list takes the ad path; at the ad interval the user chooses to watch an ad. */
    @Test
    fun atTheAdIntervalCancelSendsNothingAndWatchAdGenerates() {
        signInToHome("ads@example.com", "Ads", mapOf("adInterval" to 0, "subscriptions" to mapOf("weekly" to mapOf("generationLimit" to 50))))
        generate("a lighthouse at dusk")
        waitForText("Ad incoming...!!!")
        waitForText("Watch ad to generate image?")
        compose.onNodeWithText("Cancel").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Watch ad to generate image?").fetchSemanticsNodes().isEmpty() }
        assertTrue(GenerationManager.activeRequests.value.isNullOrEmpty())

        compose.onNodeWithTag("generate_button").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Watch ad to generate image?")
        compose.onNodeWithText("Watch Ad").performSemanticsAction(SemanticsActions.OnClick)
        waitOnMain(30_000) { GenerationManager.activeRequests.value!!.values.any { it.promptEntry == "a lighthouse at dusk" } }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Ad incoming...!!!").fetchSemanticsNodes().isEmpty() }
        waitForGenerationsToLand()
    }

    /**
     * The settings' blocked words: a solid word only inside a longer word generates; a soft word inside a longer word
     * and a solid one as a whole word are each warned about, naming the prompt, and nothing is sent; the second flag
     * reaches the limit, so the next press gets the ban toast.
     */
    @Test
    fun blockedWordsFromTheSettingsAreWarnedAboutThenTheBannedUserGetsTheBanToast() {
        signInToHome("nsfw@example.com", "Nsfw", mapOf("nsfwTriggerLimit" to 2, "softNsfw" to "forbid", "solidNsfw" to "sea"))
        generate("a seashell on the sand")
        waitOnMain(30_000) { GenerationManager.activeRequests.value!!.values.any { it.promptEntry == "a seashell on the sand" } }
        waitForGenerationsToLand()
        for (prompt in listOf("a forbidden picture", "the sea at night")) {
            compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("prompt_field"))).performTextClearance()
            generate(prompt)
            waitForText("Attempted explicit content generation")
            compose.onAllNodesWithText("'$prompt'", substring = true).fetchSemanticsNodes().single()
            assertTrue(GenerationManager.activeRequests.value.isNullOrEmpty())
            compose.onNodeWithText("Acknowledged").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Acknowledged").fetchSemanticsNodes().isEmpty() }
        }

        compose.onNodeWithTag("generate_button").performSemanticsAction(SemanticsActions.OnClick)
        waitOnMain(20_000) { ShadowToast.getTextOfLatestToast() == "Your account has been banned for violation our policies" }
        assertTrue(GenerationManager.activeRequests.value.isNullOrEmpty())
    }
}
