/*
 * Handles two kinds of events over shared MutableState holders, with phase choosing the branch. In
 * phase 0 a tap Offset in pixels that falls inside a rectangle built from four Dp states adds a
 * one-point stroke and clears two list states. In any other phase a nullable Int is stored in a
 * MutableIntState, the first matching rule sets one state to true, and resetFlag becomes false.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp

class GestureStateHandler(
    val target: Any,
    val flagStart: MutableState<Any?>,
    val flagFive: MutableState<Any?>,
    val flagEight: MutableState<Any?>,
    val flagNine: MutableState<Any?>,
    val flagTen: MutableState<Any?>,
    val flagOther: MutableState<Any?>,
    val flagTwelve: MutableState<Any?>,
    val flagThree: MutableState<Any?>,
    val flagNull: MutableState<Any?>,
    val resetFlag: MutableState<Any?>,
    val phase: Int,
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        // Phase 0 handles taps on the canvas, any other phase handles a selected option.
        when (phase) {
            0 -> {
                val pointerId = input as Offset
                val scope = target as PointerInputScope
                // The horizontal range is flagStart to flagStart + flagFive in dp; with density 2,
                // flagStart 10.dp and flagFive 100.dp, a tap at x = 50px is 25dp and inside, while
                // one at 240px is 120dp and ignored.
                val leftΔBound = (flagStart.value as Dp).value
                val rightΔBound = (flagFive.value as Dp).value + (flagStart.value as Dp).value

                // The bounds are in dp, so the tap position is converted from pixels.
                if (pointerId.x / scope.density in leftΔBound..rightΔBound) {
                    // The vertical range is built the same way from flagEight and flagNine; both
                    // ranges include their ends.
                    val topΔBound = (flagEight.value as Dp).value
                    val bottomΔBound = (flagNine.value as Dp).value + (flagEight.value as Dp).value
                    if (pointerId.y / scope.density in topΔBound..bottomΔBound) {
                        flagTen.value = false
                        flagOther.value = emptyList<Any?>()

                        // The stroke keeps the raw pixel tap for both offsets, and the Dp width is
                        // truncated to Int, so 3.7.dp becomes 3.
                        val newPoint = StrokePoint(
                            points = Offset(
                                pointerId.x,
                                pointerId.y
                            ),
                            offsetPoints =
                                Offset(pointerId.x, pointerId.y),
                            lineWidth = (flagTwelve.value as Dp).value.toInt(),
                            color = flagThree.value as Color
                        )

                        // Copies the current collection and appends a one-element list, so a new
                        // value is assigned and the state registers a change.
                        flagNull.value =
                            (flagNull.value as Collection<Any?>).toMutableList()
                                .apply { add(listOf(newPoint)) }

                        resetFlag.value = emptyList<Any?>()
                    }
                }

            }

            else -> {
                val pointerId = input as Int?
                val selectedOption = target as MutableIntState
                if (pointerId != null) {
                    selectedOption.intValue = pointerId
                }

                // Rules are tried in order and the first match wins; some test the input, others
                // the stored int. A null input keeps the earlier stored value, so a stored 8 sets
                // flagEight while a stored 4 falls through to the null rule and sets flagNull.
                if (pointerId in listOf(6, 7)) {
                    flagStart.value = true

                } else if (selectedOption.intValue == 5) {
                    flagFive.value = true

                } else if (selectedOption.intValue == 8) {
                    flagEight.value = true

                } else if (selectedOption.intValue == 9) {
                    flagNine.value = true

                } else if (selectedOption.intValue == 10) {
                    flagTen.value = true

                } else if (pointerId in listOf(2)) {
                    flagOther.value = true

                } else if (pointerId in listOf(12, 11)) {
                    flagTwelve.value = true

                } else if (pointerId == 3) {
                    flagThree.value = true

                } else if (pointerId == null) {
                    flagNull.value = true

                }
                // Runs after every event in this branch, whether or not a rule matched.
                resetFlag.value = false

            }
        }
    }
}
