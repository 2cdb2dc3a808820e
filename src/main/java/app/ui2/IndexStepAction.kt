/*
 * Each call rewrites a shared index according to mode. Mode 0 clears it to -1, mode 1 toggles
 * between 0 and -1, mode 2 toggles between 1 and -1, and any other mode sets 0.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState

class IndexStepAction(
    val selectedIndex: MutableIntState,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> selectedIndex.intValue = -1
            2 -> selectedIndex.intValue = if (selectedIndex.intValue == 1) -1 else 1
            3 -> selectedIndex.intValue = 0
            1 -> selectedIndex.intValue = if (selectedIndex.intValue == 0) -1 else 0
            else -> selectedIndex.intValue = 0
        }
    }
}
