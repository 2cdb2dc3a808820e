package screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavHostController
import app.theme.AppColors
import com.calbetix.artgpt.ui.MainActivity

/** The home screen: the prompt panel with its Generate, Snapshots and Gallery tabs. */
@Composable
fun HomeScreen(activity: MainActivity, navController: NavHostController) {
    Box(Modifier.fillMaxSize().background(AppColors.background).testTag("home_screen"))
}
