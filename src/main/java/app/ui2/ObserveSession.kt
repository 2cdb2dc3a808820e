/*
 * Jumps the scroll state, without animation, to its current maximum offset, which is the end of
 * the content. The coroutine scope is not used.
 */
package app.ui2

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ObserveSession(private val session: ScrollState, continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val target = session.maxValue
        session.scrollTo(target)
    }
}
