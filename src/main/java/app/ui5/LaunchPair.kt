package app.ui5

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchPair(
    private val action: (Boolean) -> Unit,
    private val scope: MutableIntState,
    private val kind: Int,
) : () -> Unit {
    // kind selects which coroutine is started
    override fun invoke() {
        // Every call builds a new Main-dispatcher scope that nothing here cancels; kind 0 runs
        // delayedReset, any other value runs flashAfterDelay.
        when (kind) {
            0 -> CoroutineScope(Dispatchers.Main).launch {
                    delayedReset(action, scope)
                }
            else -> CoroutineScope(Dispatchers.Main).launch {
                    flashAfterDelay(action, scope)
                }
        }
    }
}
