/*
 * Applies one fixed state change picked by kind to two untyped states whose contents differ from
 * kind to kind. These range from a pair of string lists to flags, a toast message, a generated
 * number and a gallery name list. The casts are unchecked, so each kind needs its states to
 * already hold the matching type.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.account.LoadedGallery
import app.generation.ReceiverRequester
import app.ui5.ToastMessage
import kotlin.collections.ArrayList
import kotlin.random.Random

@Suppress("UNCHECKED_CAST")
class ListStateUpdater(private val listState: MutableState<Any?>, private val selectedState: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val list = ArrayList((listState.value as List<String>))
                val moved = ArrayList((selectedState.value as List<String>))
                // Kind 0 moves the last list entry onto the end of the selected list, so the list
                // must be non-empty.
                moved.add((listState.value as List<String>)[(listState.value as List<String>).size - 1])
                list.remove((listState.value as List<String>)[(listState.value as List<String>).size - 1])
                selectedState.setValue(moved)
                listState.setValue(list)
            }
            1 -> { listState.setValue(ToastMessage("Successfully reported the image!. Thank you for keeping ArtGPT safe.", 0)); selectedState.setValue(true) }
            2 -> { listState.setValue(true); selectedState.setValue(false) }
            3 -> { listState.setValue("Loading..."); selectedState.setValue(false) }
            4 -> { listState.setValue(false); selectedState.setValue(false) }
            5 -> { listState.setValue(null); selectedState.setValue(null) }
            6 -> { listState.setValue(false); selectedState.setValue(false) }
            // Cancels every notification posted through the notification manager of the requester
            // held in the second state.
            7 -> { listState.setValue(false); (selectedState.value as ReceiverRequester).notificationManager.cancelAll() }
            // Keeps the stored Long if there is one. Otherwise it draws a number from 1000000000
            // up to but not including 9999999999, which always has ten digits.
            8 -> { val value = listState.value as Long?; selectedState.setValue(value ?: Random.nextLong(1000000000L, 9999999999L)) }
            9 -> { listState.setValue(false); selectedState.setValue(emptyList<String>()) }
            10 -> { listState.setValue(false); selectedState.setValue(false) }
            else -> {
                // Toggles the gallery name. If the name is present, every equal entry is left out
                // of a fresh list; otherwise the name is appended, so [a, b] with name c becomes
                // [a, b, c].
                if ((listState.value as List<String>).contains((selectedState.value as LoadedGallery).name)) {
                    val list = ArrayList<String>()
                    val value = listState.value as List<String>
                    val results = ArrayList<kotlin.Unit>(value.size)
                    for (s in value) { if (s != (selectedState.value as LoadedGallery).name) list.add(s); results.add(kotlin.Unit) }
                    listState.setValue(list)
                } else listState.setValue((listState.value as List<String>).plus((selectedState.value as LoadedGallery).name))
            }
        }
    }
}
