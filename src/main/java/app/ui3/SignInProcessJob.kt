/*
 * Runs one pass of the splash-screen sign-in check and progress animation, and is meant to be
 * called repeatedly. Users with no stored login details who are not guests are sent to sign-up.
 * SignInCoroutine starts once signInState reads 1. When a lookup finishes without finding the
 * user, the pass signs out and returns to sign-up after two seconds. Each pass also moves
 * scrollState toward offsetState, may show the banner, and ends by incrementing scrollOffsetState
 * after 500 ms.
 */
package app.ui3

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavHostController
import app.account.SignInViewModel
import androidx.compose.ui.unit.dp
import app.generation.AppUtils
import main.MainViewModel as PremiumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun SignInProcessJob(
    context: Context,
    profile: PremiumRepository,
    navController: NavHostController,
    viewModel: SignInViewModel,
    lifecycleOwner: LifecycleOwner,
    density: Density,
    signUpShown: MutableState<Boolean>,
    isProfileLoaded: MutableState<Boolean>,
    hasUserId: MutableState<Boolean>,
    offsetState: MutableIntState,
    scrollState: MutableIntState,
    screenWidth: Int,
    heightState: MutableFloatState,
    hasProfileSync: MutableState<Boolean>,
    showBanner: MutableState<Boolean>,
    scrollOffsetState: MutableIntState
) {
    if (!AppUtils.hasLoginDetails(context) && (profile.accountStatus.value as Int? != profile.guestStatus) &&
        !signUpShown.value) {
        // Set before navigating so that later passes skip this branch.
        signUpShown.value = true
        Log.d("ContentValues", "SignInProcess: profile details not on device")
        navController.navigate("signup_screen") {
            popUpTo("splash_screen") { inclusive = true }
        }
    } else {
        if (viewModel.signInState.value as Int? == 1 &&
            AppUtils.hasLoginDetails(context) && !isProfileLoaded.value) {
            isProfileLoaded.value = true
            hasUserId.value = true
            // Launched in the lifecycle scope so this pass goes on without waiting for sign-in,
            // and isProfileLoaded keeps it from being launched twice.
            lifecycleOwner.lifecycle.coroutineScope.launch {
                SignInCoroutine(density, viewModel, navController, offsetState, scrollState, screenWidth, heightState).invoke(this)
            }
        }
        if (
            (viewModel.userLookupState.value as Int? == 1) &&
            !(viewModel.userFound.value as Boolean) &&
            (profile.accountStatus.value as Int? != profile.guestStatus)
        ) {
            if (!hasProfileSync.value) {
                hasProfileSync.value = true
                hasUserId.value = true
                // Setting scroll to offset and the height to its full value completes the bar
                // before the pause, and hasUserId being true keeps the banner hidden.
                val min = offsetState.intValue
                scrollState.intValue = min
                heightState.floatValue = with(density) { AppUtils.applyPercent(screenWidth, 75).dp.toPx() }
                delay(2000)
                Log.d("ContentValues", "SignInProcess: user ID not found, going back to sign up page")
                withContext(Dispatchers.Main) { signOut(viewModel) }
                navController.navigate("signup_screen") {
                    popUpTo("splash_screen") { inclusive = true }
                }
            }
        }
    }
    // Scroll moves in steps of 1000. With offsetState 2500 it goes 0, 1000, 2000, 3000 over three
    // passes. If it lands exactly on offsetState, as with 2000, neither this check nor the banner
    // check fires.
    if (scrollState.intValue < offsetState.intValue) {
        scrollState.intValue += 1000
    }
    if (scrollState.intValue > offsetState.intValue && !hasUserId.value) {
        showBanner.value = true
    }
    // Recomputed on every pass while the user is not signed in, by scaling the full height by
    // AppUtils.toPercent of offset and scroll, then dividing by 100.
    if (viewModel.signInState.value as Int? != 1 && !isProfileLoaded.value) {
        heightState.floatValue =
            (with(density) { AppUtils.applyPercent(screenWidth, 75).dp.toPx() } * AppUtils.toPercent(offsetState.intValue, scrollState.intValue)) / 100
    }
    delay(500)
    scrollOffsetState.intValue += 1
}
