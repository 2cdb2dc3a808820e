/*
 * Waits 100 ms, then retries the time-zone fetch through an IpCallback tagged 26.
 */
package app.generation

import app.network.IpCallback
import kotlinx.coroutines.delay

internal suspend fun delayedRequest(str: String, callback: (String) -> Unit) {
    delay(100)
    AppUtils.fetchTimeZone(str, IpCallback(26, callback))
}
