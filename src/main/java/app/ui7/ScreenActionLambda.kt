package app.ui7

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.lifecycle.MutableLiveData
import com.calbetix.artgpt.R
import app.account.DatabaseDetails
import app.generation.GenerationSnapshot
import app.ui5.ModelListItem
import app.ui5.StateUtils
import kotlin.jvm.internal.Ref

/**
 * kind selects the branch: 0 places box children, 1 handles action codes, 2 checks a password, and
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
            0 -> {
                val scope = p1 as Placeable.PlacementScope
                // The measure pass fills every slot before placement, so the cast to Placeable
                // holds.
                val placeables = first as Array<Placeable?>
                val measurables = second as List<Measurable>
                val layoutScope = third as MeasureScope
                // The size lives in IntRefs because measurement writes it and placement reads it
                // later.
                val containerWidth = fourth as Ref.IntRef
                val containerHeight = fifth as Ref.IntRef
                val policy = sixth as BoxMeasurePolicy

                var i = 0
                for (placeable in placeables) {
                    BoxSupport.placeWithAlignment(
                        placementScope = scope,
                        placeable = placeable as Placeable,
                        measurable = measurables[i],
                        layoutDirection = layoutScope.layoutDirection,
                        containerWidth = containerWidth.element,
                        containerHeight = containerHeight.element,
                        alignment = policy.alignment,
                    )
                    i++
                }
            }
            1 -> {
                // Codes not listed are ignored. Each listed code records itself as the selection
                // and then shows its own panel or dialog.
                val action = (p1 as Number).toInt()
                val selection = first as MutableIntState
                val firstPanelVisible = second as MutableState<Boolean>
                val thirdPanelVisible = third as MutableState<Boolean>
                val dialogVisible = fourth as MutableState<Boolean>
                val secondPanelVisible = fifth as MutableState<Boolean>
                val fourthPanelVisible = sixth as MutableState<Boolean>
                when (action) {
                    2 -> {
                        StateUtils.setSelectedAction(selection, 2)
                        StateUtils.setFirstPanelVisible(firstPanelVisible, true)
                    }
                    3 -> {
                        StateUtils.setSelectedAction(selection, 3)
                        StateUtils.setSecondPanelVisible(secondPanelVisible, true)
                    }
                    5 -> {
                        StateUtils.setSelectedAction(selection, 5)
                        thirdPanelVisible.value = true
                    }
                    8 -> {
                        StateUtils.setSelectedAction(selection, 8)
                        dialogVisible.value = true
                    }
                    11 -> {
                        StateUtils.setSelectedAction(selection, 11)
                        fourthPanelVisible.value = true
                    }
                }
            }
            2 -> {
                val password = p1 as String
                val expectedPassword = first as String
                // Only an exact match signs in. Every mismatch adds one to attempts.
                if (expectedPassword == password) {
                    val viewModel = second as MainViewModel
                    viewModel.signedIn = MutableLiveData(true)
                    val context = third as Context
                    val userName = context
                        .getResources()
                        .getString(R.string.guest_username)
                    // The guest name must contain both "@" and "." before sign-in is attempted.
                    if (userName.contains("@") && userName.contains(".")) {
                        (fourth as DatabaseDetails).signIn(context, userName, "Guest")
                        viewModel.currentPage = MutableLiveData(viewModel.startPage)
                        (fifth as MutableState<Boolean>).value = true
                    } else {
                        // Deliberately crashes the app
                        val crash = 0 / 0
                    }
                } else {
                    val attempts = sixth as MutableIntState
                    attempts.intValue = attempts.intValue + 1
                    // attempts persists between calls, so the first mismatch only counts and the
                    // second reaches the threshold.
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
                val scope = p1 as LazyListScope
                val snapshot = first as GenerationSnapshot
                val value = second as vb.h_2
                val onAction = third as (Any?, Any?) -> Any?
                val state = fourth as MutableState<Boolean>
                val firstMap = fifth as Map<*, *>
                val secondMap = sixth as Map<*, *>
                // Each call adds one item. The snapshot, callback, state and maps pass through
                // unchanged.
                scope.item {
                    ModelListItem(snapshot, value, onAction, state, firstMap, secondMap)
                }
            }
        }
    }
}
