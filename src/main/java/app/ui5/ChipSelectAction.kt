package app.ui5

import app.generation.GenerationSnapshot

internal class ChipSelectAction(
    private val index: Int,
    private val action: (Int, Any?) -> Unit,
    private val source: GenerationSnapshot,
) : () -> Unit {
    override fun invoke() {
        // Maps the chip position to the action code it sends
        when (index) {
            0 -> action.invoke(11, source.snapshotId)
            1 -> action.invoke(1, source.snapshotId)
            2 -> action.invoke(2, source.snapshotId)
            3 -> action.invoke(5, source.snapshotId)
            4 -> action.invoke(4, source.snapshotId)
            5 -> action.invoke(12, source.snapshotId)
            6 -> action.invoke(0, source.snapshotId)
            7 -> action.invoke(6, source.snapshotId)
            8 -> action.invoke(13, source.snapshotId)
            9 -> action.invoke(10, source.snapshotId)
            10 -> action.invoke(3, source.snapshotId)
            11 -> action.invoke(9, source.snapshotId)
            12 -> action.invoke(7, source.snapshotId)
            // Positions 2 and 13 both send code 2. Any position outside 0 to 13 sends code 0, like
            // position 6.
            13 -> action.invoke(2, source.snapshotId)
            else -> action.invoke(0, source.snapshotId)
        }
    }
}
