package app.generation

import app.common.Action
import app.coroutines.CoroutineScopeHolder
import app.ui2.UiHelpers
import kotlinx.coroutines.Dispatchers

class DispatchLauncher(
    private val index: Int,
    private val owner: GenerationProcess,
    private val url: String,
) : Action {
    override fun invoke() {
        // Indexes 0 to 5 pick a fixed task; any other value, including negatives, falls through to
        // UploadDoneLogger. Every call creates a new Main-dispatcher scope, so nothing is shared
        // between launches.
        when (index) {
            0 -> UiHelpers.createTaskHandle(CoroutineScopeHolder.create(Dispatchers.Main), ResetStatusTask(owner, url))
            1 -> UiHelpers.createTaskHandle(CoroutineScopeHolder.create(Dispatchers.Main), NotifyStatusTask(owner, url))
            2 -> UiHelpers.createTaskHandle(CoroutineScopeHolder.create(Dispatchers.Main), UploadFailureTask(owner, url))
            3 -> UiHelpers.createTaskHandle(CoroutineScopeHolder.create(Dispatchers.Main), UploadFailedLogger(owner, url))
            4 -> UiHelpers.createTaskHandle(CoroutineScopeHolder.create(Dispatchers.Main), UploadRetryLogger(owner, url))
            5 -> UiHelpers.createTaskHandle(CoroutineScopeHolder.create(Dispatchers.Main), UploadErrorLogger(owner, url))
            else -> UiHelpers.createTaskHandle(CoroutineScopeHolder.create(Dispatchers.Main), UploadDoneLogger(owner, url))
        }
    }
}
