package app.network

import android.util.Log
import app.generation.ipFailureRetry
import app.generation.parseLocalTime
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Reply handler of the time-zone lookup (AppUtils.fetchTimeZone). kind names the call site that
 * started the lookup: 23 the first lookup after the IP was found, 24 a retry after a failed call,
 * 25 a retry after a non-200 reply and 26 a delayed retry. Every kind handles the reply the same
 * way: a reply goes to parseLocalTime, which hands "day:month:year" to callback, and a failure goes
 * to ipFailureRetry. Both run on an IO thread. The IP comes back from the request's ipAddress
 * query parameter, so a retry asks for the same address.
 */
class IpCallback(private val kind: Int, private val callback: (String) -> Unit) : Callback {

    override fun onResponse(call: Call, response: Response) {
        val ip = call.request().url.queryParameter("ipAddress") ?: ""
        Log.d("", "GetIP: time zone reply $kind for $ip")
        CoroutineScope(Dispatchers.IO).launch {
            parseLocalTime(response, callback, ip)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        val ip = call.request().url.queryParameter("ipAddress") ?: ""
        CoroutineScope(Dispatchers.IO).launch {
            ipFailureRetry(e, ip, callback)
        }
    }
}
