/*
 * Tests the usage policy overlay shown after sign-in once policyAccepted is cleared. Accept takes
 * effect only after the policy's scroll area is pushed to its end, and then the overlay goes and
 * policiesFile.txt holds "redundant". Decline leads to sign-up with neither that file nor the
 * login details file left.
 */
package app.ui5

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import app.generation.AppUtils
import com.calbetix.artgpt.ui.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.io.File

/** The usage policy covers home until accepted: Accept once scrolled to the end writes its file; Decline signs out. */
class UsagePolicyTest : AppStart() {
    /**
     * Built inside onActivity because the directory comes from the live activity, so it is called
     * only while the scenario runs.
     */
    private fun policyFile(): File {
        lateinit var file: File
        scenario.onActivity { file = File(AppUtils.getOtherDataDir(it), "policiesFile.txt") }
        return file
    }

    @Test
    fun acceptOnceScrolledToTheEndWritesThePolicyFile() {
        policyAccepted = false
        signInToHome()
        waitForTag("usage_policy")
        // Tapping "Scroll down" alone does not accept, because the file is still absent right
        // after it.
        compose.onNodeWithText("Scroll down").performClick()
        assertFalse(policyFile().exists())
        // A 100,000-pixel scroll overshoots the policy's length and comes to rest at its end, so
        // Accept then counts.
        compose.onNode(hasScrollAction() and hasAnyAncestor(hasTestTag("usage_policy")))
            .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 100_000f) }
        compose.onNodeWithText("Accept").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithTag("usage_policy").fetchSemanticsNodes().isEmpty() }
        assertEquals("redundant", policyFile().readText().trim())
    }

    @Test
    fun declineSignsOutAndGoesToSignUp() {
        policyAccepted = false
        signInToHome()
        waitForTag("usage_policy")
        compose.onNodeWithText("Decline").performClick()
        waitForTag("signup_screen")
        assertFalse(policyFile().exists())
        scenario.onActivity { assertFalse(File(AppUtils.getOtherDataDir(it), "logInDetails.txt").exists()) }
    }
}
