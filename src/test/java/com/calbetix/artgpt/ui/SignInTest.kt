package com.calbetix.artgpt.ui

import app.generation.AppUtils
import org.junit.Assert.assertEquals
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
}
