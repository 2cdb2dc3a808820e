/*
 * Holds four fixed values so that TimerPanel can be drawn later through a parameterless composable
 * call that passes them as its arguments.
 */
package app.ui5

import androidx.compose.runtime.Composable
import panels.TimerPanel

internal class TimerPanelContent(
    private val startTime: Long,
    private val count: Int,
    private val interval: Long,
    private val flags: Int,
) {
    @Composable
    operator fun invoke() {
        TimerPanel(
            startTime = startTime,
            count = count,
            interval = interval,
            flags = flags,
        )
    }
}
