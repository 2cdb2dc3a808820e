package app.ui3

import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.account.SignInViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.generation.AppUtils

/**
 * Start-up step run when the user data has been fetched.
 *
 * Steps:
 *   1. Copies the value of [stateA] into [stateB]
 *   2. Sets [progressState] to AppUtils.applyPercent(maxValue, 75) in pixels
 *   3. Waits two seconds
 *   4. Logs the step and sets the view model's account flag
 *   5. Navigates to the home screen unless it is already shown
 *
 * @param density the Density for dp to px conversion
 * @param viewModel the SignInViewModel whose account flag is set
 * @param navigator the NavHostController for navigation
 * @param stateA state whose value is copied
 * @param stateB state receiving the copied value
 * @param maxValue the base value of the progress
 * @param progressState the progress state updated with the px value
 */
class SignInCoroutine(
    val density: Density,
    val viewModel: SignInViewModel,
    val navigator: NavHostController,
    val stateA: MutableIntState,
    val stateB: MutableIntState,
    val maxValue: Int,
    val progressState: MutableFloatState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val estimatedValue = stateA.intValue
        stateB.intValue = estimatedValue

        // The result is converted with toPx, which scales by density. For example, 150.dp at
        // density 2.0 gives 300f px.
        val progressDp = AppUtils.applyPercent(maxValue, 75)
        val progressPx = with(density) { progressDp.dp.toPx() }
        progressState.floatValue = progressPx

        // delay is cancellable. If the scope is cancelled here, the account flag is not set and no
        // navigation happens.
        delay(2000L)

        Log.d("ContentValues", "SignInProcess: user data fetched on app start and navigating to home screen")
        viewModel.hasAccount.value = true

        val navController = navigator
        val currentDestination = navController.currentDestination
        // A null current destination also navigates. An existing home screen prevents a second
        // copy on the back stack.
        if (currentDestination?.route != "home_screen") {
            navController.navigate("home_screen", NavigateToHomeLambda)
        }
    }
}
