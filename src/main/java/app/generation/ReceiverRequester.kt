package app.generation

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Holds what the "Generation complete!" notifications need: the context, the system
 * NotificationManager and the two notification ids (with and without a thumbnail, so one never
 * replaces the other). request() registers the "artgpt_notification" channel they are posted to;
 * it is called once notifying is allowed.
 */
class ReceiverRequester(@JvmField val context: Context) {
    @JvmField
    val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @JvmField
    val imageNotificationId: Int = 1

    @JvmField
    val plainNotificationId: Int = 2

    fun request() {
        // Channels exist from API 26 on; below that notifications need none.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                NotificationChannel("artgpt_notification", "Generation complete", NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }
}
