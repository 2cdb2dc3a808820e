/*
 * Wraps one MutableState as a no-argument callback: mode 0 reads the state as a list, and other
 * modes write true, false or null into it, or flip it.
 */
package app.ui

import androidx.compose.runtime.MutableState

class BooleanStateAction @JvmOverloads constructor(val state: MutableState<Any?>?, val mode: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> state?.value as List<*>?
            else -> invoke_2()
        }
    }

    fun invoke_2() {
        when (mode) {
            1, 2, 3, 4, 5, 7, 8, 9, 11, 14, 15, 16, 18, 19, 20, 21, 23, 25 -> state!!.value = true
            // Flipping needs the state to already hold a Boolean.
            6, 10 -> state!!.value = !(state.value as Boolean)
            12, 13 -> state!!.value = true
            17, 22, 24, 27, 28 -> state!!.value = false
            26 -> {
                state!!.value = null
            }
            else -> state!!.value = false
        }
    }
}
