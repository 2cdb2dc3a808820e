/*
 * Works as a three-argument submit callback. It closes the dialog and stores the number, the
 * second argument and the prompt text in the shared states. It then either reports null through
 * onResult or sets submitting, and clears loading last. kind only decides which type the second
 * argument must have; the two branches otherwise run the same steps.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import app.account.DatabaseDetails as UserState
import androidx.compose.runtime.MutableIntState
import app.ui2.ExtendOptions
import app.ui2.InPaintingData

class PromptSubmitAction(
        val isBusy: Boolean,
        val viewModel: SignInViewModel,
        private val isLocked: Boolean,
        private val isReadOnly: Boolean,
        private val onResult: (Any?) -> Unit,
        private val dialogOpen: MutableState<Boolean>,
        private val counter: MutableIntState,
        private val dataState: MutableState<Any?>,
        private val promptState: MutableState<String>,
        private val submitting : MutableState<Boolean>,
        private val loading: MutableState<Boolean>,
        val kind: Int,
)  : Function3<Any?, Any?, Any?, Any> {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any {
        // kind 0 expects InPaintingData, and any other kind expects ExtendOptions.
        when (kind) {
            
            0 -> {
                // These casts are unchecked, so a wrong type or a null throws. A count of 2.7
                // becomes 2 through toInt.
                val n = p0 as Number
                val o = p1 as InPaintingData
                val s2 = p2 as String

                dialogOpen.value = false
                counter.intValue = n.toInt()
                dataState.value = o
                promptState.value = s2
                // Any one of the four flags blocks submission. The states above are already
                // written, so if state.value is null or not a DatabaseDetails, the throw here
                // leaves them set and loading unchanged.
                if (isBusy || (viewModel.state.value!! as UserState).isTester || isLocked || isReadOnly) {
                    onResult.invoke(null)
                } else {
                    submitting.value = true
                }
                loading.value = false

            }
            else -> {
                val n = p0 as Number
                val o = p1 as ExtendOptions
                val s2 = p2 as String

                dialogOpen.value = false
                counter.intValue = n.toInt()
                dataState.value = o
                promptState.value = s2
                if (isBusy || (viewModel.state.value!! as UserState).isTester || isLocked || isReadOnly) {
                    onResult.invoke(null)
                } else {
                    submitting.value = true
                }
                loading.value = false

            }
        }
        return Unit
    }
}
