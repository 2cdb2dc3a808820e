/*
 * Drives the Google sign-in through signInToHome and then checks state on the running activity. A
 * first sign-in must save the login details and bring the sign-in progress to 1. Logging out from
 * settings and signing in again in the same activity must reach home again with a sign-in state
 * set.
 */
package com.calbetix.artgpt.ui

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.generation.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Sign-up → Google sign-in → loading → home, with the user's record made in the database. */
class SignInTest : AppStart() {
    @Test
    fun aNewGoogleUserReachesHomeWithARecordAndASavedLogin() {
        signInToHome("ada@example.com", "Ada")
        scenario.onActivity { activity ->
            assertTrue(AppUtils.hasLoginDetails(activity))
            assertEquals(1, activity.signInViewModel.progress.value)
        }
    }

    @Test
    fun logOutThenSignInAgainInTheSameRunReachesHome() {
        signInToHome("ada@example.com", "Ada")
        compose.onNodeWithContentDescription("Settings").performClick()
        waitForTag("settings_screen")
        // performScrollTo brings the button on screen before the click. The next click presses the
        // "Log out!" button that this one brings up.
        compose.onNodeWithText("Log out").performScrollTo().performClick()
        compose.onNodeWithText("Log out!").performClick()
        waitForTag("signup_screen")
        compose.onNodeWithText("Sign in with Google").performClick()
        waitForTag("home_screen", 60_000)
        scenario.onActivity { activity ->
            assertTrue(AppUtils.hasLoginDetails(activity))
            assertNotNull(activity.signInViewModel.state.value)
        }
    }
}
