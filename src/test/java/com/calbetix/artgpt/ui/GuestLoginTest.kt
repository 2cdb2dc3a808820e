/*
 * Tests the guest login from the sign-up screen. Each test stores a guest password, launches the
 * app through the base class, opens the guest form and types a password. A matching password must
 * reach home, save the login details and create the user's record. A first mismatch only counts;
 * the second shows a toast and throws, and the test catches the throw to check it instead of
 * failing on it.
 */
package com.calbetix.artgpt.ui

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.generation.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * The guest login on the sign-up screen: the typed password is checked against the database's guest password node,
 * which the database stand-in fills from the setting stub.guest.password.
 */
class GuestLoginTest : AppStart() {
    private fun openGuestLogin(storedPassword: String): MainActivity {
        // The database stand-in takes the guest password from this setting.
        System.setProperty("stub.guest.password", storedPassword)
        launch()
        waitForTag("signup_screen")
        // The activity is only handed over inside onActivity, so it is kept here for the file and
        // database checks after the screens change.
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        compose.onNodeWithText("Guest login").performClick()
        return activity
    }

    private fun tryPassword(password: String) {
        compose.onNodeWithTag("guest_password").performTextInput(password)
        compose.onNodeWithText("Sign in as guest").performClick()
        compose.waitForIdle()
    }

    @Test
    fun theRightPasswordSignsTheGuestInAndReachesHome() {
        val activity = openGuestLogin("open-sesame")
        tryPassword("open-sesame")
        waitForTag("home_screen", 60_000)
        // The login details file holds the email and the name, one per line.
        assertEquals("guest@example.com\nGuest", AppUtils.getLogInDetailsFile(activity).readText())
        // The record's key is the email with its dot turned into a dash, as this path shows.
        assertNotNull(activity.firebaseDatabase.read(listOf("sresu", "guest@example-com")))
        assertEquals(true, activity.sessionManager.signedIn.value)
    }

    @Test
    fun aWrongPasswordIsCountedThenTheSecondShowsTheMessageAndCrashes() {
        val activity = openGuestLogin("open-sesame")
        tryPassword("guess")
        // The first mismatch only counts.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(compose.onAllNodes(hasTestTag("signup_screen")).fetchSemanticsNodes().isNotEmpty())
        compose.onNodeWithTag("guest_password").performTextInput("again")
        // runCatching keeps the exception that the click or the wait throws. waitOnMain runs the
        // main looper, so the posted toast is shown before the text is read.
        val crash = runCatching {
            compose.onNodeWithText("Sign in as guest").performClick()
            waitOnMain(10_000) { ShadowToast.getTextOfLatestToast() != null }
            compose.waitForIdle()
        }.exceptionOrNull()
        assertEquals("Invalid password. Crashing...", ShadowToast.getTextOfLatestToast())
        // The whole cause chain is searched because the ArithmeticException can come wrapped in
        // another exception.
        assertTrue("the code's deliberate crash: $crash", generateSequence(crash) { it.cause }.any { it is ArithmeticException })
        assertFalse(AppUtils.hasLoginDetails(activity))
    }
}
