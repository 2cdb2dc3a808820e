/*
 * Requests the sign-in code again. It sets the loading Dp value to 0, waits 300 ms, calls
 * fetchData with the saved login email, and only then resets the resend UI. That reset sets a new
 * random countdown, hides the visible flag, zeroes the delay, clears the message and sets
 * doneState to true.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import app.generation.AppUtils
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import main.MainViewModel
import kotlinx.coroutines.delay
import kotlin.random.Random

class ResendCodeCoroutine(
    private val viewModel: SignInViewModel,
    private val context: Context,
    private val userState: MainViewModel,
    private val loadingState: MutableState<Dp>,
    private val countdownState: MutableIntState,
    private val visibleState: MutableState<Boolean>,
    private val delayState: MutableIntState,
    private val messageState: MutableState<String>,
    private val doneState: MutableState<Boolean>
) {
    suspend fun resend() {
        loadingState.value = 0.dp
        delay(300)
        val email = AppUtils.readLoginEmail(context)
        // userLive must already hold a value or the !! throws; its negation is passed as
        // fetchData's third argument.
        val isUser = userState.userLive.value!!
        viewModel.fetchData(
            email,
            false,
            !isUser,
            "calling again after timeout",
            ResultEventHandler(userState, 1)
        )
        // The upper bound is exclusive, so the countdown falls between 30000 and 59999.
        val countdown = Random.nextInt(30000, 60000)
        countdownState.intValue = countdown
        visibleState.value = false
        delayState.intValue = 0
        messageState.value = ""
        doneState.value = true
    }
}
