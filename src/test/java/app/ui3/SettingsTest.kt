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
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import app.theme.AppColors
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

    /** "Snapshot per request" switched on is still on after the app restarts: the next generation saves a snapshot and
     * the settings screen draws the switch on. */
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
        // The model list is loaded (its default model named) before the prompt is typed.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("FLUX Schnell")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("prompt_field"))).performTextInput("a lighthouse at dusk")
        compose.onNodeWithTag("generate_button").performSemanticsAction(SemanticsActions.OnClick)
        val snapshots = AppUtils.getGenerationSnapshotsFile(context)
        waitOnMain(60_000) { snapshots.exists() && snapshots.readText().contains("a lighthouse at dusk") }
        // The generation ends (its images saved) before the screen changes.
        waitForGenerationsToLand()

        // Back in settings, the switch is drawn on: its thumb, in the accent colour, rests at the track's end.
        compose.onNodeWithContentDescription("Settings").performClick()
        waitForTag("settings_screen")
        val track = compose.onNode(switchOf("Save a snapshot on each generation request")).fetchSemanticsNode().boundsInWindow
        compose.waitUntil(5_000) { pixelAt(track.left + track.width * 87 / 110, track.center.y - 1) == AppColors.accent.toArgb() }
    }

    private fun flag(index: Int) = AppUtils.getSettingsFile(context).readText().split(",")[index]

    /** The colour the window draws at the point. */
    private fun pixelAt(x: Float, y: Float): Int {
        var pixel = 0
        scenario.onActivity { activity ->
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            pixel = bitmap.getPixel(x.toInt(), y.toInt())
        }
        return pixel
    }

    /** Taps the switch at the end of the row whose label starts with [label]. */
    private fun tapSwitch(label: String) {
        compose.onNode(switchOf(label)).performClick()
        compose.waitForIdle()
    }

    /** The switch at the end of the row whose label starts with [label]. */
    private fun switchOf(label: String): SemanticsMatcher {
        val text = compose.onNode(hasText(label, substring = true)).performScrollTo().fetchSemanticsNode()
        val y = text.boundsInRoot.center.y
        val switch: SemanticsNode = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().single {
            it.boundsInRoot.left >= text.boundsInRoot.right && y in it.boundsInRoot.top..it.boundsInRoot.bottom
        }
        return SemanticsMatcher("switch of $label") { it.id == switch.id }
    }
}
