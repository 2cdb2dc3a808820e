/*
 * Composable that forwards all twelve arguments, unchanged and in the same order, to
 * SettingsScreen.
 */
package app.ui3

import android.app.Activity
import androidx.compose.runtime.Composable
import app.account.SignInViewModel
import app.account.GalleryManager
import app.generation.GenerationRepository
import adhelpers.AdHolder
import androidx.navigation.NavHostController

@Composable
fun SettingsScreenContent(
        activity: Activity,
        viewModel: SignInViewModel,
        isConnected: Boolean,
        navController: NavHostController,
        adsManager: AdHolder,
        listener: Any?,
        config: GenerationRepository,
        showBanner: Boolean,
        params: Map<*, *>,
        options: Map<*, *>,
        session: GalleryManager,
        isDark: Boolean
) {
    // Several parameters share a type: isConnected, showBanner and isDark are Boolean, and params
    // and options are Map. A swapped order would still compile.
    SettingsScreen(activity, viewModel, isConnected, navController, adsManager, listener, config, showBanner, params, options, session, isDark)
}
