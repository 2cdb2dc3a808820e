package app.subscription

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.account.DatabaseDetails
import app.billing.BillingManager
import com.calbetix.artgpt.ui.AppStart
import com.calbetix.artgpt.ui.MainActivity
import database.RealtimeDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** The paywall from the home screen's Upgrade button: Subscribe comes back unpaid here, and the user stays free. */
class PaywallTest : AppStart() {
    private fun plan(limit: Int, flux: Int, level: Int, popular: Boolean = false) =
        mapOf("generationLimit" to limit, "isMostPopular" to popular, "fluxGenerationLimit" to flux, "perksLevel" to level)

    @Test
    fun subscribeComesBackUnpaidAndTheUserStaysFree() {
        System.setProperty("stub.account.email", "pay@example.com")
        System.setProperty("stub.account.name", "Pay")
        launch()
        waitForTag("signup_screen")
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        // The plan table in the database's persistent-data node, as the user fetch reads it.
        activity.firebaseDatabase.write(RealtimeDatabase.split("atad_tnetsisrep_tpgtra/subscriptions"), linkedMapOf(
            "free" to plan(5, 0, 1), "weekly" to plan(50, 0, 2), "monthly" to plan(200, 10, 3, popular = true),
            "yearly" to plan(20000, 50, 4), "lifetime" to plan(20000, 50, 4)))
        compose.onNodeWithText("Sign in with Google").performClick()
        waitForTag("home_screen", 60_000)

        compose.onNodeWithText("Upgrade").performClick()
        compose.waitForIdle()
        // No Play Store here: the prices Play would report are handed to the paywall's billing manager.
        BillingManager.current.loadState.postValue(mapOf("weekly" to "$2.99", "monthly" to "$7.99", "yearly" to "$49.99", "lifetime" to "$99.99"))
        compose.waitUntil(10_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Subscribe")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Monthly. Auto-renewable", useUnmergedTree = true).performScrollTo().performClick()
        compose.onNodeWithText("Monthly payment of $7.99.", useUnmergedTree = true).performScrollTo()
        compose.onNodeWithText("Up to 800 images a day", useUnmergedTree = true).assertExists()
        show("paywall")
        compose.onNodeWithText("Subscribe", useUnmergedTree = true).performScrollTo().performClick()
        compose.waitForIdle()
        show("paywall-after-subscribe")

        // Unpaid: nothing acknowledged, no tier written, and the home screen still offers the upgrade.
        assertEquals(false, BillingManager.purchaseSucceeded.value)
        assertEquals("free", (activity.signInViewModel.state.value as DatabaseDetails).subscriptions)
        val record = activity.firebaseDatabase.read(RealtimeDatabase.split("sresu/pay@example-com")) as Map<*, *>?
        assertNotEquals("monthly", record?.get("subscriptions"))
    }
}
