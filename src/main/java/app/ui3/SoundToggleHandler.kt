package app.ui3

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.ui2.UiHelpers
import app.generation.PlayerCompletionListener

/**
 * Handles a settings switch: stores the result of
 * [UiHelpers.loadOrCreateSettings] for the setting chosen by [kind] in [state].
 * Kind 1 also plays a sound when switched on.
 */
class SoundToggleHandler(
    val kind: Int,
    val context: Context,
    val state: MutableState<Any?>
) : (Boolean) -> Unit {
    /**
     * Kind is not the setting index: kinds 2 to 5 store settings 3, 6, 7 and 8, and any other kind
     * stores setting 2.
     */
    fun onToggle(checked: Boolean) {
        when (kind) {
            0 -> state.value = UiHelpers.loadOrCreateSettings(context, 0, checked)
            1 -> {
                state.value = UiHelpers.loadOrCreateSettings(context, 1, checked)
                // The setting is stored before playback starts, so a playback error still leaves
                // the new value in state. Only IllegalStateException is caught. The sound plays
                // only when switching on.
                if (checked) {
                    try {
                        // 2131558404 is the id of the raw audio resource that is played
                        val mp = MediaPlayer.create(
                            context,
                            Uri.parse("android.resource://${context.packageName}/2131558404")
                        )
                        mp.start()
                        mp.setOnCompletionListener(PlayerCompletionListener(mp, 1))
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            }
            2 -> state.value = UiHelpers.loadOrCreateSettings(context, 3, checked)
            3 -> state.value = UiHelpers.loadOrCreateSettings(context, 6, checked)
            4 -> state.value = UiHelpers.loadOrCreateSettings(context, 7, checked)
            5 -> state.value = UiHelpers.loadOrCreateSettings(context, 8, checked)
            else -> state.value = UiHelpers.loadOrCreateSettings(context, 2, checked)
        }
    }

    override fun invoke(checked: Boolean) {
        onToggle(checked)
    }
}
