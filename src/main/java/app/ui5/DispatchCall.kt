/*
 * Passes the held data to the callback with a ResultAction picked by kind.
 */
package app.ui5

import app.ui3.PendingFetchImageData

class DispatchCall(
    private val callback: (ResultAction, PendingFetchImageData) -> Unit,
    private val data: PendingFetchImageData,
    private val kind: Int,
) : () -> Unit {
    // kind selects which handler is passed to the callback
    override fun invoke() {
        // 0 or 3 means retry, 1 or 4 cancel, anything else such as 2 copyAll.
        when (kind) {
            0, 3 ->         callback(ResultAction.retry, data)
            1, 4 ->         callback(ResultAction.cancel, data)
            else -> callback(ResultAction.copyAll, data)
        }
    }
}
