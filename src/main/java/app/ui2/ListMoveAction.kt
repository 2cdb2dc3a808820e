package app.ui2

import androidx.compose.runtime.MutableState
import app.upload.ImageUploader

class ListMoveAction(private val pendingState: MutableState<Boolean?>, private val listState: MutableState<List<String>?>, private val selectedState: MutableState<List<String>?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // When pending is true, the whole history moves into the selected state, and the
                // list and pending flag are reset.
                if (pendingState.value as Boolean) {
                    selectedState.setValue(ImageUploader.getHistory(listState))
                    listState.setValue(emptyList())
                    pendingState.setValue(false)
                } else {
                    val list = ArrayList(ImageUploader.getHistory(listState))
                    val pending = ArrayList(ImageUploader.getPending(selectedState))
                    // Otherwise the last selected entry goes back to the list; an empty selected
                    // list throws.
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
