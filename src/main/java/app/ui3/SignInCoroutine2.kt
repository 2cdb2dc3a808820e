/*
 * Runs one pass of the sign-in flow, driven by the result codes in MainViewModel and
 * SignInViewModel. With autoSignIn set and the main code equal to expectedCode, it either starts
 * an email sign-in or, for a signed-in account, saves the login details and sets the sign-in code
 * to 1. That pair of codes then triggers a single navigation to load_splash. The no-account codes
 * raise an error toast instead.
 */
package app.ui3

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import app.account.SignInViewModel
import app.generation.AppUtils
import main.MainViewModel
import app.ui5.ToastMessage
import kotlinx.coroutines.delay
import java.io.FileOutputStream

class SignInCoroutine2(
    private val autoSignIn: Boolean,
    private val profileState: MainViewModel,
    private val viewModel: SignInViewModel,
    private val context: Context,
    private val navController: NavHostController,
    private val signingInState: MutableState<Boolean>,
    private val busyState: MutableState<Boolean>,
    private val navigateState: MutableState<Boolean>,
    private val errorState: MutableState<ToastMessage?>,
    private val finishedState: MutableState<Boolean>,
    private val resultState: MutableIntState
) {
    suspend fun run() {
        if (autoSignIn) {
            val resultCode = profileState.resultCodeLive.value
            if (resultCode != null && resultCode == profileState.expectedCode) {
                // signingInState is set before any work so later passes skip this block; nothing
                // here resets it.
                if (!signingInState.value && !busyState.value) {
                    signingInState.value = true

                    // isSignedIn and accountHolder must already hold values, or the !! throws.
                    val isAccountSignedIn = viewModel.isSignedIn.value!! as Boolean

                    if (!isAccountSignedIn) {
                        val emailEntry = profileState.accountHolder.value!!
                        // Only an email containing both an @ and a dot starts a sign-in; otherwise
                        // this pass does nothing more here.
                        if (emailEntry.email.contains("@") && emailEntry.email.contains(".")) {
                            viewModel.signInWithEmail(
                                context,
                                profileState.accountHolder.value!!.email,
                                profileState.accountHolder.value!!.displayName
                            )
                        }
                    } else {
                        val email = profileState.accountHolder.value!!.email
                        val displayName = profileState.accountHolder.value!!.displayName
                        var success = false
                        try {
                            // Overwrites the file with the email, a newline, then the display
                            // name; use closes the stream even if a write throws.
                            FileOutputStream(AppUtils.getLogInDetailsFile(context)).use { outputStream ->
                                outputStream.write("$email\n".toByteArray())
                                outputStream.write(displayName.toByteArray())
                            }
                            success = true
                        } catch (e: Exception) {
                            success = false
                        }
                        // Only a completed write sets the sign-in code to 1, which the navigation
                        // check below requires; a failed write leaves it unchanged.
                        if (success) {
                            Log.d("ContentValues", "SignInProcess: user found in data base and created user data on device")
                            viewModel.resultCodeLive.value = 1
                        }
                    }
                }
            }
        }

        // A null main code counts as 0 here.
        val currentCode = profileState.resultCodeLive.value ?: 0
        if (currentCode == profileState.expectedCode &&
            viewModel.resultCodeLive.value == 1 &&
            !navigateState.value
        ) {
            // navigateState is set before the 300 ms delay, so a pass starting during the delay
            // does not navigate again.
            navigateState.value = true
            delay(300)
            Log.d("ContentValues", "SignInProcess: signed in and and navigating to loading screen screen")
            navController.navigate("load_splash", navOptions(SplashNavigationLambda))
        }

        val otherCode = profileState.resultCodeLive.value
        // noAccountsCode is tested first; a null code falls to the noAccountSelectedCode test,
        // which also needs it non-null.
        if (otherCode == null || otherCode != profileState.noAccountsCode) {
            val thirdCode = profileState.resultCodeLive.value
            if (thirdCode != null && thirdCode == profileState.noAccountSelectedCode) {
                errorState.value = ToastMessage("No account selected", -1)
                finishedState.value = true
                // Resetting the main code to 0 means the next pass does not meet the same code
                // again.
                profileState.resultCodeLive.value = 0
            }
        } else {
            errorState.value = ToastMessage(
                "No accounts found. Make sure your email is already signed in on G-Mail before retrying",
                -1
            )
            finishedState.value = true
            profileState.resultCodeLive.value = 0
        }

        // On every pass, whichever branches ran, resultState becomes 1 after 500 ms.
        delay(500)
        resultState.intValue = 1
    }
}
