package app.model.editor

import androidx.compose.runtime.MutableState
import app.ui5.ModelGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Started once the groups of [source] are listed: after a short pause marks the list as finished. */
class ListUpdateTask(
    private val source: List<ModelGroup>,
    private val finished: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(100)
        finished.value = true
    }
}
