/*
 * Callback for a picker selection on the generate screen. It hides the picker, stores the chosen
 * values, then either calls onGenerate(null) or sets an upgrade flag through
 * GenerateScreen.setUpgradeVisible. Finally it resets one more flag. The three public constructors
 * fix mode at 0, 1 or 2, and the mode decides how the two arguments are read and which state
 * receives each. extraState has a different state type in each mode.
 */
package app.ui3

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda
import viewmodel.SubscriptionState
import app.account.SignInViewModel

class SetValueAction private constructor(
    val mode: Int,
    val canGenerate: Boolean,
    val viewModel: SignInViewModel,
    val isSubscribed: Boolean,
    val hasFreeUses: Boolean,
    onGenerate: GenerateClickAction,
    val pickerVisible: MutableState<Any?>,
    val selectedIndex: MutableIntState,
    val targetState: MutableState<Any?>,
    val followUpState: MutableState<Any?>,
    val extraState: MutableState<*>,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Held as a one-argument function so every branch can call it with null.
     */
    val onGenerate: Function1<Any?, Any?> = onGenerate

    /**
     * Mode 1, in which floatValue becomes extraState and receives the chosen float.
     */
    constructor(
        canGenerate: Boolean,
        viewModel: SignInViewModel,
        isSubscribed: Boolean,
        hasFreeUses: Boolean,
        onGenerate: GenerateClickAction,
        pickerVisible: MutableState<Any?>,
        floatValue: MutableFloatState,
        selectedIndex: MutableIntState,
        targetState: MutableState<Any?>,
        followUpState: MutableState<Any?>,
    ) : this(
        1, canGenerate, viewModel, isSubscribed, hasFreeUses, onGenerate,
        pickerVisible, selectedIndex, targetState, followUpState, floatValue
    )

    /**
     * Mode 2: selectedIndex comes before intValue here, and intValue becomes extraState.
     */
    constructor(
        canGenerate: Boolean,
        viewModel: SignInViewModel,
        isSubscribed: Boolean,
        hasFreeUses: Boolean,
        onGenerate: GenerateClickAction,
        pickerVisible: MutableState<Any?>,
        selectedIndex: MutableIntState,
        intValue: MutableIntState,
        targetState: MutableState<Any?>,
        followUpState: MutableState<Any?>,
    ) : this(
        2, canGenerate, viewModel, isSubscribed, hasFreeUses, onGenerate,
        pickerVisible, selectedIndex, targetState, followUpState, intValue
    )

    /**
     * Mode 0, in which extraState is a plain state that is set to false after the generate step.
     */
    constructor(
        canGenerate: Boolean,
        viewModel: SignInViewModel,
        isSubscribed: Boolean,
        hasFreeUses: Boolean,
        onGenerate: GenerateClickAction,
        pickerVisible: MutableState<Any?>,
        selectedIndex: MutableIntState,
        targetState: MutableState<Any?>,
        followUpState: MutableState<Any?>,
        extraState: MutableState<Any?>,
    ) : this(
        0, canGenerate, viewModel, isSubscribed, hasFreeUses, onGenerate,
        pickerVisible, selectedIndex, targetState, followUpState, extraState
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 expects a Number index and a String prompt, and other types throw a
                // ClassCastException. The picker is hidden and both values are stored before
                // onGenerate runs.
                val index = (first as Number).toInt()
                val prompt = second as String
                GenerateScreen.setFlag(pickerVisible, false)
                GenerateScreen.setIntState(selectedIndex, index)
                targetState.value = prompt
                // Generation is blocked only when canGenerate is false and the user is not a
                // tester, not subscribed and has no free uses. For example, canGenerate false with
                // hasFreeUses true still calls onGenerate. The state value is read only on this
                // path, and it must be a non-null SubscriptionState, or !! or the cast throws.
                if (!canGenerate) {
                    if (!(viewModel.state.d()!! as SubscriptionState).isTester && !isSubscribed && !hasFreeUses) {
                        GenerateScreen.setUpgradeVisible(followUpState, true)
                    } else {
                        onGenerate(null)
                    }
                } else {
                    onGenerate(null)
                }
                (extraState as MutableState<Any?>).value = false
            }
            // Mode 1 reads the second argument as a float and stores it before the index. Here the
            // upgrade flag is targetState and followUpState is reset afterwards.
            1 -> {
                val index = (first as Number).toInt()
                val value = (second as Number).toFloat()
                GenerateScreen.setFlag(pickerVisible, false)
                GenerateScreen.setFloatState2(extraState as MutableFloatState, value)
                GenerateScreen.setIntState(selectedIndex, index)
                if (!canGenerate) {
                    if (!(viewModel.state.d()!! as SubscriptionState).isTester && !isSubscribed && !hasFreeUses) {
                        GenerateScreen.setUpgradeVisible(targetState, true)
                    } else {
                        onGenerate(null)
                    }
                } else {
                    onGenerate(null)
                }
                followUpState.value = false
            }
            else -> {
                // Mode 2 writes the second argument to selectedIndex and the first to extraState.
                // The same generate-or-upgrade gate follows, using targetState for the upgrade
                // flag.
                val index = (first as Number).toInt()
                val value = (second as Number).toInt()
                GenerateScreen.setFlag(pickerVisible, false)
                (selectedIndex as o0.x2_2).f(value)
                GenerateScreen.setIntState(extraState as MutableIntState, index)
                if (!canGenerate) {
                    if (!(viewModel.state.d()!! as SubscriptionState).isTester && !isSubscribed && !hasFreeUses) {
                        GenerateScreen.setUpgradeVisible(targetState, true)
                    } else {
                        onGenerate(null)
                    }
                } else {
                    onGenerate(null)
                }
                // Mode 2 ends by collapsing the menu held in followUpState.
                GenerateScreen.setMenuExpanded(followUpState, false)
            }
        }
    }
}
