/*
 * Wraps the start of setup as a plain callback: it turns on the view model's loading flag, marks
 * started and launches SetupTask on the main dispatcher. Both variant values do the same thing.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import main.MainViewModel
import main.SetupTask

class LaunchSetupAction(
    val viewModel: MainViewModel,
    val started: MutableState<Boolean>,
    val variant: Int,
) : () -> Unit {
    private fun startSetup() {
        when (variant) {
            0 -> {
                viewModel.isLoading.value = true
                started.value = true
                // Both flags are set before launch, so observers see loading before SetupTask
                // begins.
                CoroutineScope(Dispatchers.Main).launch { SetupTask(viewModel) }
            }
            else -> {
                viewModel.isLoading.value = true
                started.value = true
                CoroutineScope(Dispatchers.Main).launch { SetupTask(viewModel) }
            }
        }
    }

    override fun invoke() {
        startSetup()
    }
}
