package app.generation2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.ui3.CountFinishedTasks
import app.ui3.MoveCompletedTasks
import app.ui3.PendingRequestLauncher
import app.ui3.PendingRequestsJob
import app.ui3.SignInPingJob
import app.ui3.StartGenerationAction
import com.calbetix.artgpt.ui.MainActivity
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import kotlinx.coroutines.CoroutineScope

/**
 * The jobs that carry a request from the socket to the gallery while the app shows: the keep-alive
 * ping (SignInPingJob, one round per pingKey), and once a second the request supervision: finished
 * socket tasks move to the downloads (MoveCompletedTasks), failures are counted
 * (CountFinishedTasks), timeouts and status polls are kept (PendingRequestLauncher), downloads in
 * state 0 start (StartGenerationAction → ResumeDownloadsJob), then PendingRequestsJob ages the
 * timeouts and advances the tick. A finished generation is notified through notifier (a ReceiverRequester)
 * when notificationPermission allows it.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun GenerationEffects(activity: MainActivity, notificationPermission: PermissionState, notifier: MutableState<Any?>) {
    val scope = rememberCoroutineScope()
    val manager = remember { mutableStateOf(GenerationManager) }
    val pingKey = remember { mutableIntStateOf(0) }
    val pingState = remember { mutableStateOf(false) }
    val tick = remember { mutableIntStateOf(0) }
    val failedCount = remember { mutableIntStateOf(0) }
    val newestGallery = remember { mutableStateOf<Any?>(null) }
    val downloadStates = List(6) { remember { mutableStateOf<Any?>(null) } }

    LaunchedEffect(pingKey.intValue) {
        SignInPingJob(pingKey, pingState)
    }
    LaunchedEffect(tick.intValue) {
        runBody(MoveCompletedTasks(manager, null))
        runBody(CountFinishedTasks(failedCount, null))
        runBody(PendingRequestLauncher(scope, manager, notificationPermission, true, notifier, null))
        runBody(
            StartGenerationAction(
                activity, activity.adLoader, manager, activity.signInViewModel, scope, notifier, true,
                newestGallery, downloadStates[0], downloadStates[1], notificationPermission, downloadStates[2],
                downloadStates[3], downloadStates[4], downloadStates[5], null
            )
        )
        PendingRequestsJob(tick, manager)
    }
}

/** Runs one of the Java coroutine bodies (a SuspendLambda) in this scope. */
@Suppress("UNCHECKED_CAST")
private suspend fun CoroutineScope.runBody(body: Any) = (body as suspend CoroutineScope.() -> Unit)(this)
