/*
 * Runs one tick of timeout tracking for pending generation requests and is meant to be called
 * repeatedly. After a one-second wait it walks a snapshot of pendingTimeouts. Entries whose
 * request is no longer active are removed, entries at 100 or more get download status 3 and are
 * removed, and the rest are raised by one. Each call ends by incrementing progressState.
 */
package app.ui3

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import app.generation2.GenerationManager
import kotlinx.coroutines.delay

suspend fun PendingRequestsJob(
    progressState: MutableIntState,
    pendingRequestsState: MutableState<GenerationManager>
) {
    delay(1000)
    val map = pendingRequestsState.value.pendingTimeouts.value as Map<String, Int>
    for (obj in map) {
        val id = obj.key
        if (GenerationManager.activeRequests.value!!.containsKey(obj.key)) {
            val current = obj.value
            // An entry holding 99 becomes 100 on this pass and is marked on the next one.
            if (current >= 100) {
                pendingRequestsState.value.markDownloadStatus(3, obj.key)
                pendingRequestsState.value.removePendingTimeout(obj.key)
            } else {
                val requestsManager = pendingRequestsState.value
                // This reads the current map rather than the loop's snapshot, so increments made
                // earlier in the same pass are kept when the copy replaces it.
                val pendingTimes = requestsManager.pendingTimeouts.value as Map<String, Int>
                val mutableMap: MutableMap<String, Int> = pendingTimes.toMutableMap()
                if (requestsManager.pendingTimeouts.value!!.containsKey(id)) {
                    Log.d("", "PendingRequests: incremented timeout value of $id from ${mutableMap[id]} to ${mutableMap[id]!! + 1}")
                    mutableMap[id] = mutableMap[id]!! + 1
                } else {
                    mutableMap[id] = 0
                }
                requestsManager.pendingTimeouts = MutableLiveData(mutableMap)
            }
        } else {
            pendingRequestsState.value.removePendingTimeout(obj.key)
        }
    }

    progressState.intValue += 1
}
