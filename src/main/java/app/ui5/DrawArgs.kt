/*
 * Stores three ints, a duration and two flag masks for replaying one m9.b_2.s call.
 */
package app.ui5

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Restart lambda: re-invokes the captured composable call with the given composer.
class DrawArgs(
    private val x: Int,
    private val y: Int,
    private val z: Int,
    private val duration: Long,
    private val changed: Int,
    private val flags: Int,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, p1: Int) {
        // Lowest bit of changed is forced on; flags is passed through unchanged.
        m9.b_2.s(
            x,
            y,
            z,
            duration,
            composer,
            updateChangedFlags(changed or 1),
            flags
        )
    }
}
