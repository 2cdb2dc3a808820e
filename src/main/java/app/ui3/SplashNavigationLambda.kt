package app.ui3

import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options that pop the back stack up to the splash route.
 */
object SplashNavigationLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Without inclusive, the splash route itself stays on the back stack.
        builder.popUpTo("load_splash") { inclusive = true }
        builder.launchSingleTop = true
    }
}
