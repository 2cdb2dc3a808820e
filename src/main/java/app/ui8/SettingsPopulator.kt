/*
 * A no-argument callback that sends one fixed value to the listener, chosen by the id given at
 * construction, and sends that same value again on every invoke. The values are strings, UiAction
 * or ImageSource constants, small integers, null or true.
 */
package app.ui8

import app.ui3.ImageSource
import app.ui3.UiAction

class SettingsPopulator(
    private val id: Int,
    private val listener: (Any?) -> Unit
) : () -> Unit {

    override fun invoke() {
        dispatch()
    }

    private fun dispatch() {
        // Several ids share a value: 11, 12 and 14 all send PICK_IMAGE, 10 and 19 send
        // OTHER_OPTIONS, and 20 to 22 send 0. Any id outside 1 to 26, such as 0 or 27, falls to
        // the else branch and sends true.
        when (id) {
            1 -> listener("preset_style")
            2 -> listener("custom_style")
            3 -> listener("more_options")
            4 -> listener(UiAction.SHOW_MODELS)
            5 -> listener(UiAction.SHOW_LORA_MODELS)
            6 -> listener(UiAction.GALLERY)
            7 -> listener(UiAction.SHOW_FEATURED_EDITS)
            8 -> listener(ImageSource.GALLERY)
            9 -> listener(null)
            10 -> listener(UiAction.OTHER_OPTIONS)
            11 -> listener(UiAction.PICK_IMAGE)
            12 -> listener(UiAction.PICK_IMAGE)
            13 -> listener(UiAction.SAVE_IMAGE)
            14 -> listener(UiAction.PICK_IMAGE)
            15 -> listener(8)
            16 -> listener(3)
            17 -> listener(5)
            18 -> listener(2)
            19 -> listener(UiAction.OTHER_OPTIONS)
            20 -> listener(0)
            21 -> listener(0)
            22 -> listener(0)
            23 -> listener(1)
            24 -> listener(2)
            25 -> listener(UiAction.SUBSCRIPTIONS)
            26 -> listener(UiAction.VERSION)
            else -> listener(true)
        }
    }
}
