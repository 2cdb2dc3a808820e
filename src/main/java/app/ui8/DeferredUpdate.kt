/*
 * Stores the arguments for one fragment hit and replays them on invoke, first looking up the next
 * position from the sort mode and the source's kind. A source that is not a TypedSource makes
 * invoke throw.
 */
package app.ui8

import app.action.Action
import app.node.SortMode
import app.source.TypedSource
import app.util.ListUtils

class DeferredUpdate(
    private val fragment: EditorFragment,
    private val sortMode: SortMode,
    private val source: ItemSource,
    private val timestamp: Long,
    private val stats: ListHelpers,
    private val result: Boolean,
    private val animate: Boolean
) : Action {
    override fun invoke() {
        fragment.hit(
            ListUtils.findNext(sortMode, (source as TypedSource).kind()),
            source,
            timestamp,
            stats,
            result,
            animate
        )
    }
}
