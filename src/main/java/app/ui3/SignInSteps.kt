package app.ui3

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavHostController
import app.account.SignInViewModel
import app.generation.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import main.MainViewModel

// The names the splash and loading screens give the SignInViewModel's state.

/** progress: 1 once the user's record is loaded, -1 when the load failed. */
val SignInViewModel.signInState: MutableLiveData<Any?> get() = progress

/** The same progress, as the loading screen reads it. */
val SignInViewModel.loginStatus: MutableLiveData<Any?> get() = progress

/** imagesCount: 1 once the user-exists lookup is done, -1 when it failed. */
val SignInViewModel.userLookupState: MutableLiveData<Any?> get() = imagesCount

/** hasAccount: whether the lookup found the user's record. */
val SignInViewModel.userFound: MutableLiveData<Any?> get() = hasAccount

/** Loads the signed-in user's record and checks that it exists (SplashLoadJob), on the main thread. */
fun SignInViewModel.initialize(context: Context, session: MainViewModel) {
    CoroutineScope(Dispatchers.Main).launch(
        block = SplashLoadJob(context, this, session, null) as suspend CoroutineScope.() -> Unit
    )
}

/**
 * Goes to the home screen once the user's record is loaded. The observer lives as long as the
 * lifecycle owner (the loading screen's back-stack entry).
 */
fun SignInViewModel.load(
    context: Context,
    session: MainViewModel,
    navController: NavHostController,
    lifecycleOwner: LifecycleOwner
) {
    progress.observe(lifecycleOwner) { state ->
        if (state == 1 && navController.currentDestination?.route != "home_screen") {
            Log.d("ContentValues", "SignInProcess: user data loaded on the loading screen, navigating to home screen")
            navController.navigate("home_screen", NavigateToHomeLambda)
        }
    }
}

/** Signs out: deletes the login details file and clears the accounts. */
fun signOut(viewModel: SignInViewModel): Boolean = AppUtils.clearLogin(viewModel.context, viewModel)
