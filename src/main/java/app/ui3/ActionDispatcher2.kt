/*
 * Maps a string UI action onto shared Compose states: it sets a style code in styleState and
 * dialog or option flags. Then, for text or custom style edits, it either shows a confirmation or
 * calls onAction directly.
 */
package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import app.account.DatabaseDetails as UserState
import app.ui2.listOfElements

class ActionDispatcher2(
    val enabled: Boolean,
    val viewModel: SignInViewModel,
    val isFirst: Boolean,
    val isLocked: Boolean,
    val onAction: (Any?) -> Unit,
    val showDialog: MutableState<Any?>,
    val showPreset: MutableState<Any?>,
    val styleState: MutableIntState,
    val showOptions: MutableState<Any?>,
    val pendingText: MutableState<Any?>,
    val showConfirm: MutableState<Any?>
) : (String) -> Unit {
    override fun invoke(action: String) {
        when (action) {
            "text_edit" -> {
                styleState.intValue = 1
            }

            "custom_style" -> {
                styleState.intValue = 0
            }

            "preset_style" -> {
                showDialog.value = true
                showPreset.value = true
                // preset_style raises both dialog flags and stores style code 8; it skips the
                // gating below.
                styleState.intValue = 8
            }

            "more_options" -> {
                showOptions.value = true
                pendingText.value = false
            }
        }
        // This runs after the when block, so text_edit (style 1) and custom_style (style 0) set
        // styleState first and then pass through this gating; other actions skip it.
        if (listOfElements("custom_style", "text_edit").contains(action)) {
            if (!enabled) {
                // The cast throws ClassCastException if the view model's state holds another type.
                val userState = viewModel.state.value as UserState
                // A confirmation appears only when enabled is false and the user is not a tester,
                // not first and not locked; any one of those flags calls onAction(null) directly
                // instead.
                if (!userState.isTester && !isFirst && !isLocked) {
                    showConfirm.value = true
                } else {
                    onAction.invoke(null)
                }
            } else {
                onAction.invoke(null)
            }
            pendingText.value = false
        }
    }
}
