package app.ui3

import android.content.Context
import app.account.GenerationViewModel
import app.generation.AppUtils
import app.ui2.UiHelpers
import app.ui5.SignupNavigator
import kotlinx.coroutines.Dispatchers

class PermissionCheckAction(
    private val context: Context,
    private val viewModel: GenerationViewModel,
    private val settings: k4.b0_2,
    private val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        // Both branches launch work only when clearLogin returns true. A nonzero caseIndex starts
        // SignupNavigator and zero starts GalleryLoadCoroutine, both in a Main-dispatcher scope.
        if (caseIndex != 0) {
            if (AppUtils.clearLogin(context, viewModel)) {
                UiHelpers.createTaskHandle(
                    CoroutineScopeHolder.scopeFor(Dispatchers.Main),
                    null,
                    0,
                    SignupNavigator(settings),
                    3
                )
            }
        } else {
            if (AppUtils.clearLogin(context, viewModel)) {
                UiHelpers.createTaskHandle(
                    CoroutineScopeHolder.scopeFor(Dispatchers.Main),
                    null,
                    0,
                    GalleryLoadCoroutine(settings),
                    3
                )
            }
        }
    }
}
