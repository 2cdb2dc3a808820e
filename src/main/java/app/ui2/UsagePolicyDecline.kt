package app.ui2

import android.content.Context
import androidx.navigation.NavHostController
import app.account.SignInViewModel
import app.ui3.PermissionCheckAction

/**
 * Decline on the usage policy: signs out (AppUtils.clearLogin) and goes to the sign-up screen,
 * the same action the log-out confirmation runs.
 */
fun declineUsagePolicy(context: Context, database: SignInViewModel, navHostController: NavHostController) {
    PermissionCheckAction(context, database, navHostController, 0).invoke()
}
