/*
 * Animates the ScrollState to its end with a default spring, scrolling by the gap between its
 * maximum and current value as read when the job starts.
 */
package app.ui5

import androidx.compose.animation.core.spring
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

class CollectSliderJob(val sliderHolder: ScrollState) {
    suspend operator fun invoke() {
        var maxValue = sliderHolder.maxValue
        // Passes maxValue minus value; for example, 100 and 30 give 70.
        sliderHolder.animateScrollBy((maxValue - sliderHolder.value).toFloat(), spring())
    }
}
