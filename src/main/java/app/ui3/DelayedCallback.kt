/*
 * Suspends for 300 ms and then runs the callback once; cancellation during the delay skips the
 * callback.
 */
package app.ui3

import kotlinx.coroutines.delay

class DelayedCallback(private val callback: () -> Unit)  {

    suspend fun invoke() {
        delay(300)
        callback.invoke()
    }
}
