/*
 * One callback type serves several screen events, and each branch reads the constructor slots as
 * different types. Action codes store a shared selection and open the matching panel or dialog. A
 * password check either starts a guest sign-in and moves to the start page, or counts a failed
 * attempt. The remaining branch adds one model row to a lazy list.
 */
package app.ui7

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import com.calbetix.artgpt.R
import app.account.SignInViewModel
import main.MainViewModel
import app.generation.GenerationSnapshot
import app.ui5.ModelListItem
import app.ui5.LoraModelData
import app.ui5.ModelData
import app.ui5.StyleTransferData

/**
 * kind selects the branch: 1 handles action codes, 2 checks a password, and
 * any other value adds a list item.
 */
class ScreenActionLambda(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val fifth: Any,
    val sixth: Any,
    val kind: Int,
): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> {
                // Only codes 2, 3, 5, 8 and 11 are handled: each stores the code as the selection
                // and turns on one flag, and any other code changes nothing. Flags are set here
                // and never cleared.
                val action = (p1 as Number).toInt()
                val selection = first as MutableIntState
                val firstPanelVisible = second as MutableState<Boolean>
                val thirdPanelVisible = third as MutableState<Boolean>
                val dialogVisible = fourth as MutableState<Boolean>
                val secondPanelVisible = fifth as MutableState<Boolean>
                val fourthPanelVisible = sixth as MutableState<Boolean>
                when (action) {
                    2 -> {
                        selection.intValue = 2
                        firstPanelVisible.value = true
                    }
                    3 -> {
                        selection.intValue = 3
                        secondPanelVisible.value = true
                    }
                    5 -> {
                        selection.intValue = 5
                        thirdPanelVisible.value = true
                    }
                    8 -> {
                        selection.intValue = 8
                        dialogVisible.value = true
                    }
                    11 -> {
                        selection.intValue = 11
                        fourthPanelVisible.value = true
                    }
                }
            }
            2 -> {
                // The entered text is compared with the expected string held in first.
                val password = p1 as String
                val expectedPassword = first as String
                if (expectedPassword == password) {
                    val viewModel = second as MainViewModel
                    // signedIn is given a new LiveData holding true before the guest sign-in call
                    // is made.
                    viewModel.signedIn = MutableLiveData(true)
                    val context = third as Context
                    // The guest account name comes from a string resource and is only checked for
                    // containing an @ and a dot before it is used.
                    val userName = context
                        .getResources()
                        .getString(R.string.guest_username)
                    if (userName.contains("@") && userName.contains(".")) {
                        (fourth as SignInViewModel).signInWithEmail(context, userName, "Guest")
                        // currentPage is replaced with a new LiveData holding the model's
                        // startPage, and the flag in fifth is raised.
                        viewModel.currentPage = MutableLiveData(viewModel.startPage)
                        (fifth as MutableState<Boolean>).value = true
                    } else {
                        // Deliberately crashes the app
                        val crash = 0 / 0
                    }
                } else {
                    // Failures are counted in a state that persists across calls, so the second
                    // wrong entry reaches the threshold.
                    val attempts = sixth as MutableIntState
                    attempts.intValue = attempts.intValue + 1
                    if (attempts.intValue >= 2) {
                        Toast.makeText(
                            third as Context,
                            "Invalid password. Crashing...",
                            1,
                        ).show()
                        // Deliberately crashes the app
                        val crash = 0 / 0
                    }
                }
            }
            else -> {
                // Adds exactly one item to the lazy list. The snapshot, callback, state and both
                // maps are passed to ModelListItem unchanged, and value may be null.
                val scope = p1 as LazyListScope
                val snapshot = first as GenerationSnapshot
                val value = second as Pair<Float, Float>?
                val onAction = third as (GenerationSnapshot, Int) -> Unit
                val state = fourth as MutableState<Map<String, StyleTransferData>>
                val firstMap = fifth as Map<String, ModelData>
                val secondMap = sixth as Map<String, LoraModelData?>
                scope.item {
                    ModelListItem(snapshot, value, onAction, state, firstMap, secondMap)(this)
                }
            }
        }
    }
}
