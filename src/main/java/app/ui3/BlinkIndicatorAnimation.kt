/*
 * Blinks a colour state three times from AppColors.unselectedBackground back to AppColors.accent,
 * 200 ms per step and about 1.2 s in all. When disabled, it returns at once without writing.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.theme.AppColors
import kotlinx.coroutines.delay

 class  BlinkIndicatorAnimation(private val enabled: Boolean, private val state: MutableState<Color>) {
     suspend fun invoke() {
         if (!enabled) return
         repeat(3) {
             state.value = AppColors.unselectedBackground
             delay(200)
             state.value = AppColors.accent
             delay(200)
         }
         // Ends on AppColors.accent.
         state.value = AppColors.accent
     }

}
