package screens

import android.Manifest
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.generation.ReceiverRequester
import app.generation2.GenerationEffects
import app.theme.AppColors
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import com.calbetix.artgpt.ui.MainActivity

/**
 * The activity's content, in the compiled form MainActivity hands to setContent: a (Composer, Int)
 * function. kind is the merged-lambda number MainActivity passes (16); this class has only that one.
 */
class ScreenContent(private val activity: MainActivity, private val kind: Int) : (Composer, Int) -> Unit {
    private val content: @Composable () -> Unit = { AppNavHost(activity) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (content as (Composer, Int) -> Unit)(composer, changed)
}

/**
 * The routes the app navigates between; the splash screen comes first. The notification permission and the notifier
 * are shared by the generation jobs, which notify, and the home screen, which asks for the permission.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AppNavHost(activity: MainActivity) {
    val navController = rememberNavController()
    val notificationPermission = rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS)
    val notifier = remember { mutableStateOf<Any?>(ReceiverRequester(activity)) }
    GenerationEffects(activity, notificationPermission, notifier)
    // Text that sets no colour of its own takes the palette's content colour.
    CompositionLocalProvider(LocalContentColor provides AppColors.content) {
        NavHost(navController, startDestination = "splash_screen") {
            composable("splash_screen") { SplashScreen(activity, navController) }
            composable("signup_screen") { SignupScreen(activity, navController) }
            composable("load_splash") { LoadingRoute(activity, navController) }
            composable("home_screen") { HomeScreen(activity, navController, notificationPermission, notifier) }
            composable("settings") { SettingsRoute(activity, navController) }
        }
    }
}
