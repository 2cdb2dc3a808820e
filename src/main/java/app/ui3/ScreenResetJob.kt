/*
 * Shows the element at once, then after 300 ms sets the animated offset back to 0 dp.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay

suspend fun ScreenResetJob(
    isVisible: MutableState<Boolean>,
    animState: MutableState<Dp>
) {
    isVisible.value = true
    delay(300)
    animState.value = Dp(0f)
}
