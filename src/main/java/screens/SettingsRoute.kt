package screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.theme.PanelColor
import app.ui3.OpenSettingsAction
import app.ui3.SettingsScreenContent
import app.ui5.LazyListContentLambda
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

/**
 * The menu list (SettingsListContent through LazyListContentLambda): Refresh images, Tips and Guides,
 * the Interact panel (rate the app, Instagram, Discord) and the Settings row, which opens the
 * settings route. onDone runs after a link has been opened and before the settings route opens.
 */
@Composable
fun SettingsMenu(navController: NavHostController, onRefresh: () -> Unit, onTips: () -> Unit, onDone: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val tipsColor = remember { mutableStateOf(PanelColor) }
    LazyColumn(
        Modifier.fillMaxWidth().padding(10.dp),
        content = LazyListContentLambda(onRefresh, 0, onTips, { onDone(); openSettings(scope, navController) }, tipsColor, context, onDone)
    )
}
