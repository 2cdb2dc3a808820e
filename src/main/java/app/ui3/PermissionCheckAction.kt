package app.ui3

import android.content.Context
import app.account.SignInViewModel
import app.generation.AppUtils
import androidx.navigation.NavHostController
import app.ui5.SignupNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PermissionCheckAction(
    private val context: Context,
    private val viewModel: SignInViewModel,
    private val settings: NavHostController,
    private val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        // Both branches launch work only when clearLogin returns true. A nonzero caseIndex starts
        // SignupNavigator and zero starts NavigateSignupAction (the same navigation), both in a Main-dispatcher scope.
        if (caseIndex != 0) {
            if (AppUtils.clearLogin(context, viewModel)) {
                CoroutineScope(Dispatchers.Main).launch(
                    block = SignupNavigator(settings, null) as suspend CoroutineScope.() -> Unit
                )
            }
        } else {
            if (AppUtils.clearLogin(context, viewModel)) {
                CoroutineScope(Dispatchers.Main).launch(
                    block = NavigateSignupAction(settings, null) as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }
}
