/*
 * On HTTP 200, reads currentLocalTime from the parsed JSON body and passes its date part to the
 * callback as day:month:year. Any other status waits 100 ms and retries through an IpCallback
 * tagged 25.
 */
package app.generation

import android.util.Log
import app.network.IpCallback
import okhttp3.Response
import kotlinx.coroutines.delay

internal suspend fun parseLocalTime(response: Response, callback: (String) -> Unit, str: String) {
    val body = response.body!!.string()
    if (response.code == 200) {
        val currentLocalTime = AppUtils.parseSettingsMap(AppUtils.splitJsonTopLevel(body)).get("currentLocalTime")!!
        // Keeps the text before T and splits it on dashes into year, month and day.
        val parts = (currentLocalTime as CharSequence).split("T").get(0).split("-")
        // Drop a leading zero from day and month
        val day: Any = if (parts.get(2).get(0).toString() == "0" && parts.get(2).length > 1) {
            parts.get(2).get(1)
        } else {
            parts.get(2)
        }
        val month: Any = if (parts.get(1).get(0).toString() == "0" && parts.get(1).length > 1) {
            parts.get(1).get(1)
        } else {
            parts.get(1)
        }
        callback.invoke("$day:$month:${parts.get(0)}")
    } else {
        delay(100)
        AppUtils.fetchTimeZone(str, IpCallback(25, callback))
    }
    // The body is logged after either branch.
    Log.d("", "GetIP: ip $body")
}
