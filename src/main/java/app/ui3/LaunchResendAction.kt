/*
 * Turns ResendCodeCoroutine into a plain no-argument callback that can be handed to a button. On
 * each call it launches resend on the main dispatcher, passing the view model, context, main view
 * model and all six states through unchanged. All the resend work and state changes happen inside
 * that coroutine.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import androidx.compose.ui.unit.Dp
import main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchResendAction(
    private val viewModel: SignInViewModel,
    private val context: Context,
    private val profileState: MainViewModel,
    private val loadingState: MutableState<Dp>,
    private val countdownState: MutableIntState,
    private val visibleState: MutableState<Boolean>,
    private val delayState: MutableIntState,
    private val messageState: MutableState<String>,
    private val doneState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Each call creates its own CoroutineScope and keeps no reference to it, so two calls
        // launch two independent resends.
        CoroutineScope(Dispatchers.Main).launch {
            ResendCodeCoroutine(
                viewModel,
                context,
                profileState,
                loadingState,
                countdownState,
                visibleState,
                delayState,
                messageState,
                doneState
            ).resend()
        }
    }
}
