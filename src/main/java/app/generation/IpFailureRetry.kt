package app.generation

import android.util.Log
import app.network.IpCallback
import app.common.ClickAction
import kotlinx.coroutines.delay
import java.io.IOException

internal suspend fun ipFailureRetry(e: IOException, str: String, callback: ClickAction) {
    Log.d("", "GetIP: failed ${e.message}")
    // Waits 100 ms before repeating the lookup, so failures do not retry in a tight loop.
    delay(100)
    AppUtils.fetchTimezoneByIp(str, IpCallback(24, callback))
}
