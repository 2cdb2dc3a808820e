/*
 * Waits 500 milliseconds without blocking a thread, then runs the given action once.
 */
package app.ui3

import kotlinx.coroutines.delay

suspend fun DelayedInvokeTask(action: () -> Unit) {
    delay(500L)
    action.invoke()
}
