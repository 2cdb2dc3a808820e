package app.ui3

import androidx.compose.runtime.MutableState
import app.account.SharedAppState

/**
 * The casts to MutableState<Boolean?> are unchecked because of erasure, so the holder's real type
 * is never verified here.
 */
@Suppress("UNCHECKED_CAST")
class StateSetterAction(
    private val stateHolder: MutableState<Any?>,
    private val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        // Each caseIndex selects one fixed write. Any index not listed, including negatives, falls
        // through to setting true.
        when (caseIndex) {
            0 -> StateUtils.setFlag(stateHolder as MutableState<Boolean?>, true)
            1 -> stateHolder.value = false
            2 -> StateUtils.setFlag2(stateHolder as MutableState<Boolean?>, false)
            3 -> StateUtils.setFlag3(stateHolder as MutableState<Boolean?>, false)
            4 -> StateUtils.setFlag4(stateHolder as MutableState<Boolean?>, true)
            5 -> stateHolder.value = false
            6 -> stateHolder.value = true
            7 -> stateHolder.value = false
            8 -> StateUtils.setFlag5(stateHolder as MutableState<Boolean?>, false)
            9 -> StateUtils.setFlag6(stateHolder as MutableState<Boolean?>, false)
            10 -> StateUtils.setFlag(stateHolder as MutableState<Boolean?>, true)
            11 -> stateHolder.value = false
            12 -> StateUtils.setFlag(stateHolder as MutableState<Boolean?>, true)
            13 -> stateHolder.value = false
            14 -> StateUtils.setFlag(stateHolder as MutableState<Boolean?>, true)
            15 -> stateHolder.value = false
            16 -> stateHolder.value = true
            17 -> stateHolder.value = false
            18 -> StateUtils.setFlag(stateHolder as MutableState<Boolean?>, true)
            19 -> stateHolder.value = false
            20 -> StateUtils.setFlag(stateHolder as MutableState<Boolean?>, true)
            // This case stores null, so the holder must accept a null value.
            21 -> stateHolder.value = null
            22 -> stateHolder.value = false
            23 -> StateUtils.setFlag(stateHolder as MutableState<Boolean?>, true)
            24 -> StateUtils.setFlag7(stateHolder as MutableState<Boolean?>, false)
            25 -> StateUtils.setFlag(stateHolder as MutableState<Boolean?>, true)
            26 -> stateHolder.value = true
            27 -> {
                PromptPanel.tabs
                stateHolder.value = true
            }
            28 -> {
                // This throws NullPointerException if galleryMap has no value. It stores a list of
                // keys rather than a Boolean.
                val keys = SharedAppState.galleryMap.value!!.keys.toList()
                PromptPanel.tabs
                stateHolder.value = keys
            }
            else -> stateHolder.value = true
        }
    }
}
