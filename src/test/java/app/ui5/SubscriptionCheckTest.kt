package app.ui5

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.generation2.GenerationManager
import com.calbetix.artgpt.ui.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SubscriptionCheckTest : AppStart() {
    @Test
    fun aSubscriberGetsTheValueAndOthersGetNullAndAToast() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val seen = mutableListOf<Int?>()
        SubscriptionCheck(true, { seen += it }, 7, context)()
        assertEquals(listOf<Int?>(7), seen)
        assertNull(ShadowToast.getLatestToast())

        SubscriptionCheck(false, { seen += it }, 7, context)()
        assertEquals(listOf(7, null), seen)
        assertEquals("Subscription required", ShadowToast.getTextOfLatestToast())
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
    }

    /** A blocked word: the warning names the prompt and nothing is sent; at the flag limit the account is banned. */
    @Test
    fun aBlockedPromptIsWarnedAboutThenTheBannedUserGetsTheBanToast() {
        signInToHome("nsfw@example.com", "Nsfw", mapOf("nsfwTriggerLimit" to 1))
        scenario.onActivity { it.signInViewModel.accountLive.value = setOf("forbidden") }
        generate("a forbidden picture")
        waitForText("Attempted explicit content generation")
        compose.onAllNodesWithText("'a forbidden picture'", substring = true).fetchSemanticsNodes().single()
        assertTrue(GenerationManager.activeRequests.value.isNullOrEmpty())
        compose.onNodeWithText("Acknowledged").performSemanticsAction(SemanticsActions.OnClick)

        compose.onNodeWithTag("generate_button").performSemanticsAction(SemanticsActions.OnClick)
        waitOnMain(20_000) { ShadowToast.getTextOfLatestToast() == "Your account has been banned for violation our policies" }
        assertTrue(GenerationManager.activeRequests.value.isNullOrEmpty())
    }
}
