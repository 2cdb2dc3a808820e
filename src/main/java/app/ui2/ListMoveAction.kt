/*
 * Moves strings between two list states in a way chosen by kind. In kind 0, a true pending flag
 * moves the whole list into the selected state, empties the list and clears the flag. A false flag
 * instead moves the last selected entry back onto the end of the list. Any other kind sets pending
 * to false and nulls both lists.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class ListMoveAction(private val pendingState: MutableState<Boolean?>, private val listState: MutableState<List<String>?>, private val selectedState: MutableState<List<String>?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                if (pendingState.value as Boolean) {
                    selectedState.setValue((listState.value as List<String>))
                    listState.setValue(emptyList())
                    pendingState.setValue(false)
                } else {
                    val list = ArrayList((listState.value as List<String>))
                    val pending = ArrayList((selectedState.value as List<String>))
                    // The selected list must be non-empty here, since its last index is read.
                    // Removing by value drops the first equal entry, so when there are duplicates
                    // an earlier copy is the one removed.
                    list.add((selectedState.value as List<String>)[(selectedState.value as List<String>).size - 1])
                    pending.remove((selectedState.value as List<String>)[(selectedState.value as List<String>).size - 1])
                    selectedState.setValue(pending)
                    listState.setValue(list)
                }
            }
            else -> { pendingState.setValue(false); listState.setValue(null); selectedState.setValue(null) }
        }
    }
}
