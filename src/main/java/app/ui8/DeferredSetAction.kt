/*
 * Stores the arguments for one editor fragment hit and replays them when the action is invoked.
 * Before the call it looks up the next position from the sort mode and the source's kind, then
 * passes the scroll position along with the other arguments.
 */
package app.ui8

import app.action.Action
import app.node.SortMode
import app.source.TypedSource
import app.util.ListUtils

class DeferredSetAction(
    private val fragment: EditorFragment,
    private val sortMode: SortMode,
    private val source: ItemSource,
    private val timestamp: Long,
    private val stats: ListHelpers,
    private val result: Boolean,
    private val animate: Boolean,
    private val scrollPosition: Float,
    private val variant: Int
) : Action {

    override fun invoke() {
        when (variant) {
            0 -> update()
            else -> update()
        }
    }

    // Variant 0 runs the near update, every other variant the speculative one.
    private fun update() {
        when (variant) {
            // The source must also be a TypedSource; any other ItemSource makes this cast throw a
            // ClassCastException when the action runs, not when it is built.
            0 -> fragment.hitNear(
                ListUtils.findNext(sortMode, (source as TypedSource).kind()),
                source,
                timestamp,
                stats,
                result,
                animate,
                scrollPosition
            )
            else -> fragment.speculativeHit(
                ListUtils.findNext(sortMode, (source as TypedSource).kind()),
                source,
                timestamp,
                stats,
                result,
                animate,
                scrollPosition
            )
        }
    }
}
