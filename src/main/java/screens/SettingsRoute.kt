package screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui3.OpenSettingsAction
import app.ui3.SettingsScreenContent
import com.calbetix.artgpt.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The settings screen (route "settings"): ui3's SettingsScreenContent with the activity's view model,
 * ad holder, snapshot store and gallery.
 */
@Composable
fun SettingsRoute(activity: MainActivity, navController: NavHostController) {
    SettingsScreenContent(
        activity, activity.signInViewModel, true, navController, activity.onboardingHelper, null,
        activity.permissionHelper, false, MainActivity.preferences, MainActivity.fallbackMap, activity.adLoader, true
    )
}

/** Opens the settings route the way the app does: it launches OpenSettingsAction in the given scope. */
@Suppress("UNCHECKED_CAST")
fun openSettings(scope: CoroutineScope, navController: NavHostController) {
    scope.launch(block = OpenSettingsAction(navController, null) as suspend CoroutineScope.() -> Unit)
}
