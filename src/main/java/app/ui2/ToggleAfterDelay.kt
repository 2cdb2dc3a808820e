/*
 * Calls options with 6, waits 2.5 seconds, calls it with -3, waits another 2.5 seconds and then
 * inverts flagState. Cancelling during either delay skips every later step, and flagState must
 * hold a non-null Boolean.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.ui2.EditOptionsKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

class ToggleAfterDelay(private val toggleState: MutableState<Boolean?>, private val flagState: MutableState<Boolean?>, continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EditOptionsKt.options(6, toggleState)
        delay(2500L)
        EditOptionsKt.options(-3, toggleState)
        delay(2500L)
        flagState.setValue(!(flagState.value as Boolean))
    }
}
