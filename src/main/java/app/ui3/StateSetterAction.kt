/*
 * Writes a fixed value into one shared MutableState, chosen by caseIndex: most cases store true or
 * false, case 21 stores null, case 28 stores the keys of GalleryManager.galleryMap as a list, and
 * any index outside 0 to 28 stores true.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.account.GalleryManager

/**
 * Generics are erased, so the casts to MutableState<Boolean?> check only the MutableState type at
 * runtime, and every branch writes into the same holder whatever its declared value type.
 */
@Suppress("UNCHECKED_CAST")
class StateSetterAction(
    private val stateHolder: MutableState<Any?>,
    private val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        when (caseIndex) {
            0 -> (stateHolder as MutableState<Boolean?>).value = true
            1 -> stateHolder.value = false
            2 -> (stateHolder as MutableState<Boolean?>).value = false
            3 -> (stateHolder as MutableState<Boolean?>).value = false
            4 -> (stateHolder as MutableState<Boolean?>).value = true
            5 -> stateHolder.value = false
            6 -> stateHolder.value = true
            7 -> stateHolder.value = false
            8 -> (stateHolder as MutableState<Boolean?>).value = false
            9 -> (stateHolder as MutableState<Boolean?>).value = false
            10 -> (stateHolder as MutableState<Boolean?>).value = true
            11 -> stateHolder.value = false
            12 -> (stateHolder as MutableState<Boolean?>).value = true
            13 -> stateHolder.value = false
            14 -> (stateHolder as MutableState<Boolean?>).value = true
            15 -> stateHolder.value = false
            16 -> stateHolder.value = true
            17 -> stateHolder.value = false
            18 -> (stateHolder as MutableState<Boolean?>).value = true
            19 -> stateHolder.value = false
            20 -> (stateHolder as MutableState<Boolean?>).value = true
            21 -> stateHolder.value = null
            22 -> stateHolder.value = false
            23 -> (stateHolder as MutableState<Boolean?>).value = true
            24 -> (stateHolder as MutableState<Boolean?>).value = false
            25 -> (stateHolder as MutableState<Boolean?>).value = true
            26 -> stateHolder.value = true
            27 -> {
                tabs
                stateHolder.value = true
            }
            28 -> {
                // Throws NullPointerException when galleryMap holds null; otherwise its keys are
                // copied into a new list, so an empty map stores an empty list.
                val keys = GalleryManager.galleryMap.value!!.keys.toList()
                tabs
                stateHolder.value = keys
            }
            else -> stateHolder.value = true
        }
    }
}
