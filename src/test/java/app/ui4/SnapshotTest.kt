package app.ui4

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.generation.AppUtils
import com.calbetix.artgpt.ui.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The Snapshots tab: the form's settings saved as a snapshot load back into the form, load on start, delete; at most 15 are kept. */
class SnapshotTest : AppStart() {
    private val prompt get() = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("prompt_field")))
    // The save runs on the main looper (Dispatchers.Main): let it run before looking at the file.
    private fun click(text: String) {
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }
    private fun tab(name: String) {
        compose.onNodeWithTag("tab_$name").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }
    private fun snapshotLines() =
        AppUtils.getGenerationSnapshotsFile(ApplicationProvider.getApplicationContext()).readLines().filter { it.isNotBlank() }

    // A home screen left open with many snapshots keeps the next test's start from getting idle.
    @Test
    fun aSavedSnapshotLoadsBackIntoTheForm() {
        signInToHome()
        prompt.performTextInput("a red fox in snow")
        tab("Snapshots")
        click("Save current settings")
        compose.waitUntil(10_000) { snapshotLines().size == 1 }
        val line = snapshotLines()[0]
        assertTrue(line, line.contains("|:model:") && line.endsWith("|$-prompt-\$a red fox in snow"))
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("a red fox in snow") and hasAnyAncestor(hasTestTag("snapshots_panel"))).fetchSemanticsNodes().isNotEmpty() }
        show("snapshots")

        tab("Generate")
        prompt.performTextClearance()
        prompt.performTextInput("a blue whale")
        tab("Snapshots")
        // The cards come back one at a time after the tab opens.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Load")).fetchSemanticsNodes().isNotEmpty() }
        click("Load")
        compose.onNodeWithTag("tab_Generate").assertExists()
        compose.onNode(hasText("a red fox in snow") and hasAnyAncestor(hasTestTag("prompt_field"))).assertExists()

        // Chosen to load on start, it fills the form when the app starts again; deleted, it leaves the file.
        tab("Snapshots")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Load on start")).fetchSemanticsNodes().isNotEmpty() }
        click("Load on start")
        assertEquals(line.substringBefore(","), AppUtils.getDefaultSnapshotFile(ApplicationProvider.getApplicationContext()).readText())
        scenario.close()
        launch()
        waitForTag("home_screen", 60_000)
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasText("a red fox in snow") and hasAnyAncestor(hasTestTag("prompt_field"))).fetchSemanticsNodes().isNotEmpty()
        }
        tab("Snapshots")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Delete")).fetchSemanticsNodes().isNotEmpty() }
        click("Delete")
        assertEquals(emptyList<String>(), snapshotLines())
        compose.onNodeWithText("SNAPSHOTS (0/15)").assertExists()
    }

    /** A snapshot naming LoRAs that are not installed is deleted, once however many are missing. */
    @Test
    fun aSnapshotWithMissingLorasIsDeletedOnce() {
        signInToHome()
        prompt.performTextInput("a moth")
        tab("Snapshots")
        click("Save current settings")
        compose.waitUntil(10_000) { snapshotLines().size == 1 }
        val file = AppUtils.getGenerationSnapshotsFile(ApplicationProvider.getApplicationContext())
        file.writeText(file.readText().replace("|loraModels:null", "|loraModels:gone+1@1=5,gone+2@2=5"))
        scenario.close()
        launch()
        waitForTag("home_screen", 60_000)
        ShadowToast.reset()
        tab("Snapshots")
        compose.waitUntil(30_000) { snapshotLines().isEmpty() }
        compose.waitForIdle()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Snapshot deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun atMostFifteenSnapshotsAreKept() {
        signInToHome()
        prompt.performTextInput("a lighthouse")
        tab("Snapshots")
        repeat(16) { i ->
            click("Save current settings")
            compose.waitUntil(10_000) { snapshotLines().size == minOf(i + 1, 15) }
        }
        compose.waitForIdle()
        assertEquals(15, snapshotLines().size)
        compose.onNodeWithText("SNAPSHOTS (15/15)").assertExists()
    }
}
