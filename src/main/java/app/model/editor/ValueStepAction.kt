package app.model.editor

import app.ui5.LoraModelData

// Kind 0 reports the value unchanged, 1 steps it down and 2 steps it up, keeping it within -20..20.
class ValueStepAction(
    private val onValueChange: (String, Int) -> Unit,
    private val item: LoraModelData,
    private val value: Int,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> onValueChange(item.modelID, value)
            // Values below -20 snap to -20 in one step: -19 gives -20, -20 stays -20 and -25 gives
            // -20. Stepping up mirrors this at 20.
            1 -> onValueChange(
                item.modelID,
                if (value >= -19) value - 1 else -20
            )
            else -> onValueChange(
                item.modelID,
                if (value <= 19) value + 1 else 20
            )
        }
    }
}
