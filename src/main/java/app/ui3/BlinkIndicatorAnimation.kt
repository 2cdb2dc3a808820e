package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

 /**
  * Blinks three times, 200 ms per colour, for 1200 ms in total. When disabled it returns without
  * touching state.
  */
 class  BlinkIndicatorAnimation(private val enabled: Boolean, private val state: MutableState<h1.w_2>) {
     suspend fun invoke() {
         if (!enabled) return
         repeat(3) {
             state.value = h1.w_2(AppColors.t)
             delay(200)
             state.value = h1.w_2(AppColors.w)
             delay(200)
         }
         // Ends on AppColors.w.
         state.value = h1.w_2(AppColors.w)
     }

}
