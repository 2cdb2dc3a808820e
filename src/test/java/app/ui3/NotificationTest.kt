package app.ui3

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.calbetix.artgpt.ui.AppStart
import com.calbetix.artgpt.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Home asks for the notification permission; once it is granted, a finished generation is notified on the app's channel. */
class NotificationTest : AppStart() {
    @Test
    fun aFinishedGenerationIsNotifiedOnceNotifyingIsAllowed() {
        signInToHome("notify@example.com", "Notify")
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))

        // The person allows it: the system grants the permission and hands the result to the activity.
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        scenario.onActivity {
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        val manager = activity.getSystemService(NotificationManager::class.java)!!
        val notifications = shadowOf(manager)
        waitOnMain(10_000) { manager.getNotificationChannel("artgpt_notification") != null }

        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("prompt_field"))).performTextInput("a lighthouse at dusk")
        compose.onNodeWithTag("generate_button").performSemanticsAction(SemanticsActions.OnClick)
        waitOnMain(60_000) { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        assertEquals("Generation complete!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // "notification images" is on by default: the notification carries the thumbnail.
        assertNotNull(notification.getLargeIcon())
    }
}
