/*
 * Logs the IOException message, waits 100 ms, then retries the time-zone fetch through an
 * IpCallback tagged 24.
 */
package app.generation

import android.util.Log
import app.network.IpCallback
import kotlinx.coroutines.delay
import java.io.IOException

internal suspend fun ipFailureRetry(e: IOException, str: String, callback: (String) -> Unit) {
    Log.d("", "GetIP: failed ${e.message}")
    delay(100)
    AppUtils.fetchTimeZone(str, IpCallback(24, callback))
}
