package app.ui3

import androidx.compose.runtime.MutableState

/**
 * Dialog result callback: on a positive result it calls [callback],
 * then sets [state] to false.
 */
class DismissHandler(
    callback: i6.d_2,
    val state: MutableState<Any?>,
    val kind: Int
) : (Boolean) -> Unit {
    val callback: i6.a_2 = callback

    /**
     * state is cleared on both results. The callback runs only on a positive result.
     */
    fun onResult(z: Boolean) {
        if (z) {
            (callback as i6.d_2).b()
        }
        state.value = false
    }

    override fun invoke(z: Boolean) {
        onResult(z)
    }
}
