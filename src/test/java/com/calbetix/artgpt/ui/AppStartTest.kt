package com.calbetix.artgpt.ui

import androidx.compose.ui.test.onNodeWithTag
import org.junit.Test

/** The start: the splash screen first, then, with no saved login, the sign-up screen. */
class AppStartTest : AppStart() {
    @Test
    fun start() {
        // the clock waits while the splash screen is shown, then runs on
        compose.mainClock.autoAdvance = false
        launch()
        compose.onNodeWithTag("splash_screen").assertExists()
        show("splash")
        compose.mainClock.autoAdvance = true
        compose.waitUntil(20_000) { compose.onAllNodes(androidx.compose.ui.test.hasTestTag("signup_screen")).fetchSemanticsNodes().isNotEmpty() }
        show("signup")
    }
}
