/*
 * Turns a chip position into a parameterless callback that sends a fixed action code together with
 * the snapshot id to action, so each chip can be given one object as its click handler.
 */
package app.ui5

import app.generation.GenerationSnapshot

internal class ChipSelectAction(
    private val index: Int,
    private val action: (Int, Any?) -> Unit,
    private val source: GenerationSnapshot,
) : () -> Unit {
    /**
     * For example, index 3 sends code 5. Any index outside 0 to 13, negative ones included, falls
     * through to code 0, the same code as index 6.
     */
    override fun invoke() {
        // Maps the chip position to the action code it sends
        when (index) {
            0 -> action.invoke(11, source.id)
            1 -> action.invoke(1, source.id)
            2 -> action.invoke(2, source.id)
            3 -> action.invoke(5, source.id)
            4 -> action.invoke(4, source.id)
            5 -> action.invoke(12, source.id)
            6 -> action.invoke(0, source.id)
            7 -> action.invoke(6, source.id)
            8 -> action.invoke(13, source.id)
            9 -> action.invoke(10, source.id)
            10 -> action.invoke(3, source.id)
            11 -> action.invoke(9, source.id)
            12 -> action.invoke(7, source.id)
            13 -> action.invoke(2, source.id)
            else -> action.invoke(0, source.id)
        }
    }
}
