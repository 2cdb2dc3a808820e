/*
 * Turns a numeric selection into an index, stores it in stepState and takes the first matching
 * branch: 0 or 1 launch onStart/onFinish work and clear isLoading, 6 or 7 raise showFluxLimit, and
 * 11 or 12 raise showEnterprise. The other checks compare the value read back from stepState with
 * 5, 8, 9, 10 and 3, each raising its own flag, and anything left raises showDefault.
 */
package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ui2.UiHelpers

class ModelSelectionHandler(
    private val onStart: () -> Unit,
    private val onFinish: () -> Unit,
    private val options: i6.a_2,
    private val stepState: MutableIntState,
    private val isLoading: MutableState<Boolean?>,
    private val showFluxLimit: MutableState<Boolean?>,
    private val showProMode: MutableState<Boolean?>,
    private val showCustomSize: MutableState<Boolean?>,
    private val showPlusMode: MutableState<Boolean?>,
    private val showUpgradeMode: MutableState<Boolean?>,
    private val showEnterprise: MutableState<Boolean?>,
    private val showAlternate: MutableState<Boolean?>,
    private val showDefault: MutableState<Boolean?>
) : (Any?) -> Unit {

    override fun invoke(selected: Any?) {
        // A non-Number argument throws ClassCastException; toInt truncates fractions, so 6.9
        // becomes 6 and takes the Flux-limit branch.
        val index = (selected as Number).toInt()
        StateUtils.setIntState(stepState, index)
        when {
            UiHelpers.listOfElements(0, 1).contains(index) -> {
                CoroutineScopeHolder.launchIn(onStart, onFinish, options)
                StateUtils.setFlag5(isLoading, false)
            }
            UiHelpers.listOfElements(6, 7).contains(index) -> {
                showFluxLimit.value = true
            }
            StateUtils.getIntState3(stepState) == 5 -> {
                showProMode.value = true
            }
            StateUtils.getIntState3(stepState) == 8 -> {
                showCustomSize.value = true
            }
            StateUtils.getIntState3(stepState) == 9 -> {
                showPlusMode.value = true
            }
            StateUtils.getIntState3(stepState) == 10 -> {
                showUpgradeMode.value = true
            }
            UiHelpers.listOfElements(11, 12).contains(index) -> {
                showEnterprise.value = true
            }
            StateUtils.getIntState3(stepState) == 3 -> {
                StateUtils.setFlag7(showAlternate, true)
            }
            else -> {
                StateUtils.setFlag6(showDefault, true)
            }
        }
    }
}
