/*
 * Captures every argument of a single lb.q_2.t0 call, so the call can be replayed later with a
 * fresh composer.
 */
package app.ui5

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Restart lambda: re-invokes the captured composable call with the given composer.
class ComposeCallWrapper(
    private val enabled: Boolean,
    private val label: String,
    private val modifier: f1.m_2,
    private val shape: f1.f_2,
    private val visible: Boolean,
    private val onClick: (Any?) -> Unit,
    private val content: () -> Unit,
    private val changed: Int,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, p1: Int) {
        // The incoming int is ignored; the captured changed mask gets its lowest bit set and goes
        // through updateChangedFlags before reuse.
        lb.q_2.t0(
            enabled,
            label,
            modifier,
            shape,
            visible,
            onClick,
            content,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
