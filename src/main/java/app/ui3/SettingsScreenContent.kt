package app.ui3

import android.app.Activity
import androidx.compose.runtime.Composable
import app.account.GenerationViewModel
import app.account.SharedAppState
import app.generation.GenerationRepository
import app.ui.AdHolder

@Composable
fun SettingsScreenContent(
        activity: Activity,
        viewModel: GenerationViewModel,
        isConnected: Boolean,
        navController: k4.b0_2,
        adsManager: AdHolder,
        listener: Any?,
        config: GenerationRepository,
        showBanner: Boolean,
        params: Map<*, *>,
        options: Map<*, *>,
        session: SharedAppState,
        isDark: Boolean
) {
    // Forwards everything unchanged. params and options are both Map<*, *>, and several arguments
    // are Boolean, so a swap still compiles.
    m9.b_2.SettingsScreen(activity, viewModel, isConnected, navController, adsManager, listener, config, showBanner, params, options, session, isDark)
}
