package app.ui5

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Assigns 0.dp, waits 300 ms, then runs onDone.
 */
suspend fun showEmptyState2(onDone: () -> Unit, state: MutableState<Dp>) {
    state.value = 0.dp
    delay(300)
    onDone()
}
