/*
 * One round of a connection check. While loading, it waits 20 seconds, sets the cancel flag and
 * sends a ping. Ten seconds later it reconnects with the current session if the flag is still set.
 */
package app.ui3

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.generation2.GenerationManager
import app.generation2.SocketListener
import kotlinx.coroutines.delay

suspend fun SignInPingJob(
    signInKey: MutableIntState,
    context: MutableState<Boolean>,
) {
    if (GenerationManager.loadingState.value == true) {
        delay(20_000)
        GenerationManager.cancelState.value = true
        GenerationManager.sendWebSocketRequest(
            GenerationManager.pingTaskBody
        )
        Log.d(
            "", "SignInProcess: ping..."
        )
    }
    delay(10_000)
    if (GenerationManager.cancelState.value == true) {
        Log.d(
            "",
            "SignInProcess: no pong received in 10 seconds. reconnecting..."
        )
        GenerationManager.reconnect(SocketListener.connectionSessionUuid)
    }
    // The key rises by one on every call, whether or not a ping was sent or a reconnect happened.
    signInKey.intValue += 1
}
