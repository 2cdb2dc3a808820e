/*
 * Waits 300 ms, then runs the action, always in that order.
 */
package app.ui5

import kotlinx.coroutines.delay

class DelayedActionJob(val action: () -> Unit) {
    suspend operator fun invoke() {
        delay(300L)
        action()
    }
}
