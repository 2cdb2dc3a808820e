/*
 * Navigation options that pop back to home_screen, keeping it, and launch single-top.
 */
package app.ui3

import androidx.navigation.NavOptionsBuilder

object NavigateToHomeLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo("home_screen")
        builder.launchSingleTop = true
    }
}
