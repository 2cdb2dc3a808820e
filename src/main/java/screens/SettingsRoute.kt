package screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.calbetix.artgpt.ui.MainActivity

/** The settings screen. */
@Composable
fun SettingsRoute(activity: MainActivity, navController: NavHostController) {
}
