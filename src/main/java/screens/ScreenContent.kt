package screens

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composer
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.generation2.GenerationEffects
import app.theme.AppColors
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

/** The routes the app navigates between; the splash screen comes first. */
@Composable
fun AppNavHost(activity: MainActivity) {
    val navController = rememberNavController()
    GenerationEffects(activity)
    // Text that sets no colour of its own takes the palette's content colour.
    CompositionLocalProvider(LocalContentColor provides AppColors.content) {
    NavHost(navController, startDestination = "splash_screen") {
        composable("splash_screen") { SplashScreen(activity, navController) }
        composable("signup_screen") { SignupScreen(activity, navController) }
        composable("load_splash") { LoadingRoute(activity, navController) }
        composable("home_screen") { HomeScreen(activity, navController) }
        composable("settings") { SettingsRoute(activity, navController) }
    }
    }
}
