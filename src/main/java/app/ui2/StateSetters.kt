package app.ui2

import androidx.compose.runtime.MutableState

// The state setter the app's action classes call in its accessor form, state.setValue(x).
fun <T> MutableState<T>.setValue(value: T) {
    this.value = value
}
