package app.subscription

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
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

/**
 * The paywall from the home screen's Upgrade button, with the prices the billing service reports: Subscribe runs the
 * purchase flow, which comes back "user cancelled", and the user stays free.
 */
class PaywallTest : AppStart() {
    private fun shown(text: String) = compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun subscribeComesBackUnpaidAndTheUserStaysFree() {
        signInToHome("pay@example.com", "Pay")
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }

        compose.onNodeWithText("Upgrade").performClick()
        waitOnMain(30_000) { shown("Subscribe") }
        // The prices of the billing stand-in's table, for the subscriptions and the one-time plan.
        compose.onNodeWithText("One time payment of $99.99", useUnmergedTree = true).assertExists()
        compose.onNodeWithText("Monthly. Auto-renewable", useUnmergedTree = true).performScrollTo().performClick()
        compose.onNodeWithText("Monthly payment of $7.99.", useUnmergedTree = true).performScrollTo()
        compose.onNodeWithText("Up to 800 images a day", useUnmergedTree = true).assertExists()
        show("paywall")
        compose.onNodeWithText("Subscribe", useUnmergedTree = true).performScrollTo().performClick()
        // Subscribe marks a purchase in progress; the flow's result ("user cancelled") ends it and closes the overlay.
        waitOnMain(30_000) { BillingManager.purchaseInProgress.value == false && !shown("Processing purchase...") }
        show("paywall-after-subscribe")

        // Unpaid: nothing acknowledged, no tier written, and the paywall still offers the plans.
        assertEquals(false, BillingManager.purchaseSucceeded.value)
        assertEquals("free", (activity.signInViewModel.state.value as DatabaseDetails).subscriptions)
        val record = activity.firebaseDatabase.read(RealtimeDatabase.split("sresu/pay@example-com")) as Map<*, *>?
        assertNotEquals("monthly", record?.get("subscriptions"))
        compose.onNodeWithText("Subscribe", useUnmergedTree = true).assertExists()

        // The header's X closes the paywall.
        compose.onNode(hasContentDescription("close edit") and hasAnyAncestor(hasAnyChild(hasText("ArtGPT Subscription"))), useUnmergedTree = true)
            .performScrollTo().performClick()
        waitOnMain(30_000) { !shown("Subscribe") && !shown("ArtGPT Subscription") }
    }
}
