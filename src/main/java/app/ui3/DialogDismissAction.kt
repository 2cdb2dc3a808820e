package app.ui3

import android.app.Activity
import androidx.compose.runtime.MutableState

/** Runs when the free generations that come with an ad are used up: it opens the ad dialog. */
class DialogDismissAction(
    private val activity: Activity,
    private val dialogState: MutableState<Boolean>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        dialogState.value = true
    }
}
