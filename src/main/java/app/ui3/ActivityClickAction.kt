package app.ui3

import android.app.Activity
import androidx.compose.runtime.MutableState
import app.ui2.ListHelpers

/**
 * Run by GenerationProcess once a request is registered, before it is sent. With the setting
 * "snapshot per request" on, onSnapshot saves the settings of the request (kind 0: a new
 * generation, kind 1: an image edit); with "clear prompt" on, a new generation empties the prompt
 * field.
 */
class ActivityClickAction(
    private val activity: Activity,
    private val onSnapshot: (Any?) -> Any?,
    private val promptState: MutableState<Any?>,
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val settings = ListHelpers.loadCachedFlags(activity)
        if (settings.saveSnapshotAfterEachGeneration) {
            onSnapshot(promptState.value)
        }
        if (settings.resetOnDone && kind == 0) {
            promptState.value = ""
        }
    }
}
