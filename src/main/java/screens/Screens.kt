package screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.calbetix.artgpt.ui.MainActivity

@Composable
fun SplashScreen(activity: MainActivity, navController: NavHostController) {
}

@Composable
fun SignupScreen(activity: MainActivity, navController: NavHostController) {
}

@Composable
fun LoadingRoute(activity: MainActivity, navController: NavHostController) {
}

@Composable
fun HomeScreen(activity: MainActivity, navController: NavHostController) {
}

@Composable
fun SettingsRoute(activity: MainActivity, navController: NavHostController) {
}
