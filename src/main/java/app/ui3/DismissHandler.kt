package app.ui3

import androidx.compose.runtime.MutableState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

/**
 * Dialog result callback: on a positive result it calls [callback],
 * then sets [state] to false.
 */
@OptIn(ExperimentalPermissionsApi::class)
class DismissHandler(
    callback: PermissionState,
    val state: MutableState<Any?>,
    val kind: Int
) : (Boolean) -> Unit {
    val callback: PermissionState = callback

    /**
     * state is cleared on both results. The callback runs only on a positive result.
     */
    fun onResult(z: Boolean) {
        if (z) {
            callback.launchPermissionRequest()
        }
        state.value = false
    }

    override fun invoke(z: Boolean) {
        onResult(z)
    }
}
