/*
 * Sets visible to false, suspends for 300 milliseconds, then calls onFinished. If the scope is
 * cancelled during the delay, onFinished is never called.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedResetCoroutine(
    val onFinished: Function0<*>,
    val visible: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        visible.value = false
        delay(300L)
        onFinished()
    }
}
