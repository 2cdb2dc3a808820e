/*
 * Launches one of seven coroutine tasks on the main dispatcher, chosen by an integer index and
 * given the owning GenerationProcess and URL. Because the class is a zero-argument function, it
 * can be passed wherever a () -> Unit callback is expected.
 */
package app.generation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DispatchLauncher(
    private val index: Int,
    private val owner: GenerationProcess,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        // Indices 0 to 5 each pick one task, and any other value, including negatives, falls
        // through to UploadDoneLogger. Each call builds a new main-thread scope, so launched jobs
        // share no parent job.
        when (index) {
            0 -> CoroutineScope(Dispatchers.Main).launch(block = ResetStatusTask(owner, url, null) as suspend CoroutineScope.() -> Unit)
            1 -> CoroutineScope(Dispatchers.Main).launch(block = NotifyStatusTask(owner, url, null) as suspend CoroutineScope.() -> Unit)
            2 -> CoroutineScope(Dispatchers.Main).launch(block = UploadFailureTask(owner, url, null) as suspend CoroutineScope.() -> Unit)
            3 -> CoroutineScope(Dispatchers.Main).launch(block = UploadFailedLogger(owner, url, null) as suspend CoroutineScope.() -> Unit)
            4 -> CoroutineScope(Dispatchers.Main).launch(block = UploadRetryLogger(owner, url, null) as suspend CoroutineScope.() -> Unit)
            5 -> CoroutineScope(Dispatchers.Main).launch(block = UploadErrorLogger(owner, url, null) as suspend CoroutineScope.() -> Unit)
            else -> CoroutineScope(Dispatchers.Main).launch(block = UploadDoneLogger(owner, url, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
