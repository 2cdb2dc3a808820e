/*
 * Parameterless click callback with two modes, set by the factory that builds it. fromAction runs
 * action, then passes the item at index in the state's current list to onClick. fromList copies
 * the item at index of a given list into the state, then sets flag to true.
 */
package app.ui5

import androidx.compose.runtime.MutableState

internal class SelectionAction private constructor(
    private val kind: Int,
    private val index: Int,
    private val itemsState: MutableState<*>,
    private val first: Any,
    private val second: Any,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // In mode 0 the list is read after action runs, so any change action makes to it is seen.
        // In mode 1 the flag is set last, so an observer reacting to it finds the value already
        // stored.
        if (kind == 0) {
            (first as () -> Unit).invoke()
            (second as (Any?) -> Unit).invoke((itemsState.value as List<*>)[index])
        } else {
            (itemsState as MutableState<Any?>).value = (first as List<*>)[index]
            (second as MutableState<Boolean>).value = true
        }
    }

    companion object {
        fun fromList(
            items: List<*>,
            index: Int,
            state: MutableState<*>,
            flag: MutableState<Boolean>,
        ): SelectionAction = SelectionAction(
            kind = 1,
            index = index,
            itemsState = state,
            first = items,
            second = flag,
        )

        fun fromAction(
            action: () -> Unit,
            onClick: (Any?) -> Unit,
            index: Int,
            itemsState: MutableState<*>,
        ): SelectionAction = SelectionAction(
            kind = 0,
            index = index,
            itemsState = itemsState,
            first = action,
            second = onClick,
        )
    }
}
