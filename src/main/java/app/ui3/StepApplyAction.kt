package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda
import viewmodel.SubscriptionState
import viewmodel.SubscriptionViewModel

class StepApplyAction(
    val canGenerate: Boolean,
    val viewModel: SubscriptionViewModel,
    val isSubscribed: Boolean,
    val hasFreeUses: Boolean,
    onGenerate: GenerateClickAction,
    val pickerVisible: MutableState<Any?>,
    val selectedIndex: MutableIntState,
    val upgradeVisible: MutableState<Any?>,
    val menuExpanded: MutableState<Any?>,
    val mode: Int,
) : Lambda<Unit>(1), Function1<Int, Unit> {

    val onGenerate: Function1<Any?, Any?> = onGenerate

    /**
     * The picker closes and the step is stored before the gate. Both stick even when the upgrade
     * prompt is shown instead of generating.
     */
    fun applyStep(step: Int) {
        GenerateScreen.setFlag(pickerVisible, false)
        GenerateScreen.setIntState(selectedIndex, step)
        if (!canGenerate) {
            // Generating is blocked only for a non-tester who is not subscribed and has no free
            // uses. The !! throws if the state holds null.
            if (!(viewModel.state.d()!! as SubscriptionState).isTester && !isSubscribed && !hasFreeUses) {
                GenerateScreen.setUpgradeVisible(upgradeVisible, true)
            } else {
                onGenerate(null)
            }
        } else {
            onGenerate(null)
        }
        // The menu closes on every path, including when the upgrade prompt opens.
        when (mode) {
            0 -> GenerateScreen.setDropdownExpanded(menuExpanded, false)
            else -> menuExpanded.value = false
        }
    }

    override fun invoke(step: Int) {
        applyStep(step)
    }
}
