package app.ui3

import androidx.compose.runtime.MutableState
import app.billing.BillingManager
import kotlinx.coroutines.delay

/**
 * If a purchase is in progress, waits 2.5 seconds and then clears the purchasing flag
 * and [selectedOption].
 *
 * @param selectedOption the state flag that is cleared together with the purchasing flag
 */
class ResetFlagJob3(
    private val selectedOption: MutableState<Boolean?>,
) {
    suspend operator fun invoke() {
        // The purchase flag is checked once, at call time. After the 2.5 s wait both flags are
        // cleared without checking it again. If the job is cancelled during the wait, neither flag
        // changes.
        if (BillingManager.purchaseInProgress.value == true) {
            delay(2500)
            BillingManager.purchaseInProgress.value = false
            selectedOption.value = false
        }
    }
}
