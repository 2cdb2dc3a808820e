/*
 * When invoked, passes the action to the callback wrapped in a TryGetListAction, with 8 for kind
 * 0, 9 for kind 1 and 10 otherwise.
 */
package app.ui5

class DispatchAction(
    private val callback: (TryGetListAction) -> Unit,
    private val action: () -> Unit,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        val inner = action
        when (kind) {
            0 -> callback(TryGetListAction(inner, 8))
            1 -> callback(TryGetListAction(inner, 9))
            else -> callback(TryGetListAction(inner, 10))
        }
    }
}
