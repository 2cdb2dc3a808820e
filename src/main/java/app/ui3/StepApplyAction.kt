/*
 * Callback for a chosen step count. It hides the picker, stores the step, then either calls
 * onGenerate(null) or raises upgradeVisible, and it always closes the menu. Generation runs when
 * canGenerate is true, or when the user is a tester, subscribed or has free uses. Both mode values
 * close the menu the same way.
 */
package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda
import app.account.DatabaseDetails
import app.account.SignInViewModel

class StepApplyAction(
    val canGenerate: Boolean,
    val viewModel: SignInViewModel,
    val isSubscribed: Boolean,
    val hasFreeUses: Boolean,
    onGenerate: Function1<Any?, Any?>,
    val pickerVisible: MutableState<Any?>,
    val selectedIndex: MutableIntState,
    val upgradeVisible: MutableState<Any?>,
    val menuExpanded: MutableState<Any?>,
    val mode: Int,
) : Lambda<Unit>(1), Function1<Int, Unit> {

    val onGenerate: Function1<Any?, Any?> = onGenerate

    fun applyStep(step: Int) {
        pickerVisible.value = false
        selectedIndex.intValue = step
        if (!canGenerate) {
            // Reached only when canGenerate is false, and the state value must then be a non-null
            // DatabaseDetails, or !! or the cast throws.
            if (!(viewModel.state.value!! as DatabaseDetails).isTester && !isSubscribed && !hasFreeUses) {
                upgradeVisible.value = true
            } else {
                onGenerate(null)
            }
        } else {
            onGenerate(null)
        }
        when (mode) {
            0 -> menuExpanded.value = false
            else -> menuExpanded.value = false
        }
    }

    override fun invoke(step: Int) {
        applyStep(step)
    }
}
