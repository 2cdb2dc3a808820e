package app.ui3

import android.content.Context
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.generation.AppUtils
import app.ui2.ListHelpers
import com.calbetix.artgpt.ui.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Home → settings: the toggles are saved in settings.txt and read back; log out goes back to sign-up. */
class SettingsTest : AppStart() {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun togglesAreSavedAndLogOutReturnsToSignUp() {
        // The device's media player knows the raw sound; each player the app makes is noted.
        val sound = DataSource.toDataSource(context, Uri.parse("android.resource://${context.packageName}/2131558404"))
        ShadowMediaPlayer.addMediaInfo(sound, ShadowMediaPlayer.MediaInfo(500, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }

        signInToHome()
        compose.onNodeWithContentDescription("Settings").performClick()
        waitForTag("settings_screen")

        // Sound effects start on: off, then on again, which plays the sound.
        tapSwitch("Enable sound effects")
        assertEquals("false", flag(1))
        assertFalse(ListHelpers.loadCachedFlags(context).enableSoundEffects)
        assertTrue(players.isEmpty())
        tapSwitch("Enable sound effects")
        assertEquals("true", flag(1))
        assertEquals(sound, players.single().dataSource)
        assertTrue(players.single().state.name in setOf("STARTED", "PLAYBACK_COMPLETED", "END"))

        // A snapshot per request starts off.
        tapSwitch("Save a snapshot on each generation request")
        assertEquals("true", flag(6))
        assertTrue(ListHelpers.loadCachedFlags(context).saveSnapshotAfterEachGeneration)

        compose.onNodeWithText("Log out").performScrollTo().performClick()
        compose.onNodeWithText("Log out!").performClick()
        waitForTag("signup_screen")
        assertFalse(AppUtils.getLogInDetailsFile(context).exists())
    }

    /** "Snapshot per request" switched on is still on after the app restarts: the next generation saves a snapshot. */
    @Test
    fun aToggleSwitchedOnSurvivesARestart() {
        signInToHome("restart@example.com", "Restart")
        compose.onNodeWithContentDescription("Settings").performClick()
        waitForTag("settings_screen")
        tapSwitch("Save a snapshot on each generation request")
        assertEquals("true", flag(6))

        scenario.close()
        launch()
        waitForTag("home_screen", 60_000)
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("prompt_field"))).performTextInput("a lighthouse at dusk")
        compose.onNodeWithTag("generate_button").performSemanticsAction(SemanticsActions.OnClick)
        val snapshots = AppUtils.getGenerationSnapshotsFile(context)
        waitOnMain(60_000) { snapshots.exists() && snapshots.readText().contains("a lighthouse at dusk") }
    }

    private fun flag(index: Int) = AppUtils.getSettingsFile(context).readText().split(",")[index]

    /** Taps the switch at the end of the row whose label starts with [label]. */
    private fun tapSwitch(label: String) {
        val text = compose.onNode(hasText(label, substring = true)).performScrollTo().fetchSemanticsNode()
        val y = text.boundsInRoot.center.y
        val switch: SemanticsNode = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().single {
            it.boundsInRoot.left >= text.boundsInRoot.right && y in it.boundsInRoot.top..it.boundsInRoot.bottom
        }
        compose.onNode(SemanticsMatcher("switch of $label") { it.id == switch.id }).performClick()
        compose.waitForIdle()
    }
}
