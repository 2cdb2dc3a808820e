@file:JvmName("NetworkDate")

package app.generation

import app.account.DateUpdater
import app.account.SignInViewModel
import app.network.Hosts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/** The IP-echo service the network date starts from; it answers {"ip":"<address>"}. */
const val IP_ECHO_URL = "https://api.ipify.org/?format=json"

/**
 * Today's date by the network rather than the device clock: the IP echo (GenerationRequestCoroutine,
 * GenerationCallback2 kind 0, IpFetchCoroutine), then the time lookup for that IP
 * (AppUtils.fetchTimeZone, parseLocalTime), which hands "D:M:YYYY" to [callback].
 */
fun fetchNetworkDate(callback: (String) -> Unit) {
    val request = Request.Builder().url(Hosts.url(IP_ECHO_URL)).build()
    CoroutineScope(Dispatchers.IO).launch(
        block = GenerationRequestCoroutine(OkHttpClient.Builder(), request, callback, null) as suspend CoroutineScope.() -> Unit
    )
}

/** Sets the user's adLimitReachedDate to today's network date (DateUpdater, on the main thread). */
fun updateAdLimitDate(viewModel: SignInViewModel) {
    fetchNetworkDate { date ->
        CoroutineScope(Dispatchers.Main).launch(block = DateUpdater(viewModel, date, null) as suspend CoroutineScope.() -> Unit)
    }
}
