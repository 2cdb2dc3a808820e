package app.ui5

import rc.c0_2
import s.m1_2
import app.render.v2_2

class CollectSliderJob(val sliderHolder: v2_2) {
    suspend operator fun invoke() {
        var maxValue = sliderHolder.h()
        // Passes h() minus i(); for example, 100 and 30 give 70.
        c0_2.D(sliderHolder, maxValue - sliderHolder.i(), m1_2(null, 7))
    }
}
