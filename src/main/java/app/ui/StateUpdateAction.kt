/*
 * Wraps one MutableState as a one-argument callback; the mode decides how the argument is cast and
 * written, from choosing between two choice values to storing text, lists, maps or pairs, toggling
 * set members, clamping numbers, drawing a circle or deriving an offset. The helpers switch on
 * mode again and fall to their own else branch for modes they do not list, so mode 2 ends up
 * storing the string directly.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import app.model.ChoiceResult

class StateUpdateAction @JvmOverloads constructor(val state: MutableState<Any?>?, val mode: Int) : Function1<Any?, Any?> {
    override operator fun invoke(it: Any?): Any? {
        when (mode) {
            0 -> {
                val res = it as ChoiceResult
                state!!.value = if (res.useAlternative) res.alternative else res.primary
            }
            1 -> state?.value = it as List<*>?
            3 -> applyText(it as String)
            4 -> state!!.value = false
            5, 6, 9, 12, 13, 14, 15 -> toggleItem((it as Number).toInt())
            // Only modes 7 and 8 return a value; every other branch ends by returning Unit.
            7, 8 -> return calculateMagnifierCenter(it as Density)
            10 -> {
                val scope = it as DrawScope
                // The state must hold a Color; drawCircle's defaults use half the smaller side of
                // the draw area as radius and its center as center.
                scope.drawCircle(state!!.value as Color)
            }
            23 -> state!!.value = it as Map<String, String>
            24 -> {
                (it as Boolean)
                state!!.value = false
            }
            28 -> state!!.value = it as Pair<*, *>

            else -> applyText(it as String)
        }
        return Unit
    }

    fun applyText(s: String) {
        when (mode) {
            3 -> {
                if (s.isNotEmpty()) {
                    // Text ending in a newline is dropped and the state keeps its previous value;
                    // for example "ab\n" leaves it unchanged while "ab" is stored.
                    if (s[s.length - 1].toString() != "\n") {
                        state!!.value = s
                    }
                } else {
                    state!!.value = ""
                }
            }
            11 -> {
                if (s.isNotEmpty()) {
                    if (s[s.length - 1].toString() != "\n") {
                        state!!.value = s
                    }
                } else {
                    state!!.value = ""
                }
            }
            16 -> {
                if (s.isNotEmpty()) {
                    if (s[s.length - 1].toString() != "\n") {
                        state!!.value = s
                    }
                } else {
                    state!!.value = ""
                }
            }
            27 -> state!!.value = s
            else -> state!!.value = s
        }
    }

    fun calculateMagnifierCenter(density: Density): Offset {
        return when (mode) {
            // Mode 7 copies the stored offset; other modes lift it by 200 on y, so (30, 500)
            // becomes (30, 300).
            7 -> Offset((state!!.value as Offset).x, (state.value as Offset).y)
            else -> Offset((state!!.value as Offset).x, (state.value as Offset).y - 200)
        }
    }

    fun toggleItem(i: Int) {
        when (mode) {
            5 -> state!!.value = i.toFloat()
            6 -> state!!.value = false
            // Clamped to the range 5..50
            9 -> state!!.value = if (i <= 50) if (i < 5) 5.toFloat() else i.toFloat() else 50.toFloat()
            else -> {
                // Toggles i by assigning a new set instead of mutating the stored one, so the
                // state sees a changed value; for example {1, 2} with 2 becomes {1}.
                if ((state!!.value as Set<Int?>).contains(i)) {
                    state.value = (state.value as Set<Int?>) - i
                } else {
                    state.value = (state.value as Set<Int?>) + i
                }
            }
        }
    }
}
