package app.generation

import app.common.ClickAction
import app.network.IpCallback
import kotlinx.coroutines.delay

internal suspend fun delayedRequest(str: String, callback: ClickAction) {
    // Waits 100 ms before issuing the lookup, spacing out repeated requests.
    delay(100)
    AppUtils.fetchTimezoneByIp(str, IpCallback(26, callback))
}
