/*
 * Navigation options that pop back to "signup_screen", keeping that entry, and launch single-top.
 */
package app.ui3

import androidx.navigation.NavOptionsBuilder

object NavigateToSignup : (NavOptionsBuilder) -> Unit {
        override fun invoke(builder: NavOptionsBuilder) {
            builder.popUpTo("signup_screen")
            builder.launchSingleTop = true
        }
    }
