package app.ui6

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.account.DatabaseDetails
import app.generation.updateAdLimitDate
import com.calbetix.artgpt.ui.AppStart
import com.calbetix.artgpt.ui.MainActivity
import database.RealtimeDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

class UpdateRequiredTest : AppStart() {
    private fun signInWith(versionInfo: Map<String, Any>?): MainActivity {
        System.setProperty("stub.account.email", "ver@example.com")
        System.setProperty("stub.account.name", "Ver")
        launch()
        waitForTag("signup_screen")
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        activity.firebaseDatabase.write(RealtimeDatabase.split("atad_tnetsisrep_tpgtra/versionInfo"), versionInfo)
        compose.onNodeWithText("Sign in with Google").performClick()
        waitForTag("home_screen", 60_000)
        return activity
    }

    /** A version record that requires a newer version blocks the app; Update opens the store page. */
    @Test
    fun aRequiredNewerVersionShowsUpdateRequired() {
        val activity = signInWith(mapOf("latestVersion" to 1000, "versionSpecs" to listOf("Faster images", "New styles"), "mustUpdate" to true))
        waitForTag("update_required")
        compose.onNodeWithText("Update Required").assertExists()
        compose.onNodeWithText("- Faster images").assertExists()
        show("update-required")
        compose.onNodeWithText("Update").performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.packageName, started.dataString)
    }

    /** An optional newer version shows the "New Changes" dialog instead. */
    @Test
    fun anOptionalNewerVersionShowsNewChanges() {
        signInWith(mapOf("latestVersion" to 1000, "versionSpecs" to listOf("New styles"), "mustUpdate" to false))
        compose.onNodeWithText("New Changes").assertExists()
        compose.onNodeWithText("Update now").assertExists()
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasTestTag("update_required")).fetchSemanticsNodes().size)
    }

    /** The network date: IP echo, then the time lookup of the stand-in server, parsed to D:M:YYYY. */
    @Test
    fun theNetworkDateParsesTheServersTime() {
        val activity = signInWith(null)
        updateAdLimitDate(activity.signInViewModel)
        val today = LocalDate.now().let { "${it.dayOfMonth}:${it.monthValue}:${it.year}" }
        // The replies come on OkHttp's threads and hop to the main looper, which the test thread runs here.
        val deadline = System.currentTimeMillis() + 20_000
        while ((activity.signInViewModel.state.value as DatabaseDetails).adLimitReachedDate != today && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(today, (activity.signInViewModel.state.value as DatabaseDetails).adLimitReachedDate)
    }
}
