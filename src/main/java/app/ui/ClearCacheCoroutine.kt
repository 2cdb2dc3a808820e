/*
 * Runs a RepositoryTask for the repository inside a new coroutine scope, suspending until it and
 * its children finish.
 */
package app.ui

import app.data.DataRepository
import app.data.RepositoryTask
import kotlinx.coroutines.coroutineScope

class ClearCacheCoroutine @JvmOverloads constructor(val repository: DataRepository) {
    suspend fun run() {
        coroutineScope(RepositoryTask(repository, null))
    }
}
