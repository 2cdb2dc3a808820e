package com.calbetix.artgpt.ui

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.generation.AppUtils
import app.generation2.GenerationManager
import androidx.compose.runtime.snapshots.Snapshot
import billingservice.InAppBillingService
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.GenerationServer
import java.io.File

/**
 * Starts the app as the phone would: the stand-in server on a loopback port, then MainActivity from its launcher
 * intent. Tests extend it; the start command runs [AppStartTest.start], which prints the screen and writes a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
abstract class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    lateinit var scenario: ActivityScenario<MainActivity>

    /** Whether this user accepted the usage policy before (its file is there), so that home opens without it. */
    var policyAccepted = true

    /** Launches MainActivity from the launcher intent and lets the screen settle. */
    fun launch(): ActivityScenario<MainActivity> {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        if (policyAccepted) File(AppUtils.getOtherDataDir(context), "policiesFile.txt").writeText("redundant")
        bindBillingService(context)
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        scenario = ActivityScenario.launch(intent)
        compose.waitForIdle()
        return scenario
    }

    /**
     * The Play Store's billing service, which the billing client finds by its intent and binds to: the stand-in of
     * stubs/billingservice, resolved by the package manager and handed over by bindService.
     */
    private fun bindBillingService(context: android.content.Context) {
        val intent = Intent(InAppBillingService.ACTION).setPackage(InAppBillingService.PACKAGE)
        val component = ComponentName(InAppBillingService.PACKAGE, InAppBillingService::class.java.name)
        val service = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = component.packageName; name = component.className } }
        Shadows.shadowOf(context.packageManager).addResolveInfoForIntent(intent, service)
        Shadows.shadowOf(context as Application)
            .setComponentNameAndServiceForBindServiceForIntent(Intent(intent).setComponent(component), component, InAppBillingService())
    }

    private val restoreConfig = mutableListOf<() -> Unit>()

    /**
     * The app closes (MainActivity.onDestroy closes its socket, so the stand-in server can stop) and the settings a
     * test changed go back to what they were, for the tests after it.
     */
    @After
    fun closeApp() {
        if (::scenario.isInitialized) scenario.close()
        // On a phone each start is a new process; here the generation registry and Compose's global state are static,
        // so what the closed app left under way goes, and state its background work changed is applied now, not left
        // for the next test's screen (which then never gets idle).
        GenerationManager.activeRequests.value = LinkedHashMap()
        GenerationManager.downloadStatuses.value = LinkedHashMap()
        Snapshot.sendApplyNotifications()
        restoreConfig.forEach { it() }
    }

    /** Waits (on the test clock) until a node with the tag is on screen. */
    fun waitForTag(tag: String, millis: Long = 30_000) {
        compose.waitUntil(millis) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Signs in as a person would: the sign-in stand-in hands over the Google account named by the settings, the
     * sign-up screen's Google button runs the credential flow, the user's record is made, then the loading screen
     * brings the app to the home screen.
     */
    fun signInToHome(email: String = "ada@example.com", name: String = "Ada", config: Map<String, Any?> = emptyMap()) {
        System.setProperty("stub.account.email", email)
        System.setProperty("stub.account.name", name)
        launch()
        waitForTag("signup_screen")
        // The app's settings node in the database (plans, limits, version), read when the user signs in.
        scenario.onActivity { activity ->
            val database = activity.firebaseDatabase
            config.forEach { (key, value) ->
                val path = listOf("atad_tnetsisrep_tpgtra", key)
                val old = database.read(path)
                restoreConfig += { database.write(path, old) }
                database.write(path, value)
            }
        }
        compose.onNodeWithText("Sign in with Google").performClick()
        waitForTag("home_screen", 60_000)
    }

    /**
     * Waits in real time until [condition] holds, letting the main thread run what other threads post to it (socket
     * frames, downloads) and the screen's clock keep pace: compose's waitUntil only does that when its condition
     * reads the screen.
     */
    fun waitOnMain(millis: Long, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition still not met after $millis ms" }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            compose.mainClock.advanceTimeBy(20)
            Thread.sleep(20)
        }
    }

    /**
     * Waits until the generation registry is empty, so that a test that generates ends with nothing under way: a
     * generation still under way goes on after the app closes (its socket answers, downloads and saves run on worker
     * threads), writing the registry and Compose state into the next test's app.
     */
    fun waitForGenerationsToLand() =
        waitOnMain(60_000) { GenerationManager.activeRequests.value!!.isEmpty() && GenerationManager.downloadStatuses.value!!.isEmpty() }

    /** Prints the semantics tree and writes the window as target/screenshots/NAME.png. */
    fun show(name: String): String {
        val tree = compose.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE)
        val out = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
        File(out, "$name-semantics.txt").writeText(tree)
        println(tree)
        scenario.onActivity { activity ->
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("screenshot: " + File(out, "$name.png").absolutePath)
        return tree
    }

    companion object {
        lateinit var server: GenerationServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = GenerationServer()
            System.setProperty("generation.server.url", server.start().replace("http://", "ws://"))
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            // A socket the app leaves open (MainActivity.onDestroy closes it only while connected) does not fail the class.
            runCatching { server.shutdown() }
            System.clearProperty("generation.server.url")
            System.clearProperty("stub.account.email")
            System.clearProperty("stub.account.name")
        }
    }
}
