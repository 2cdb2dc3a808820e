/*
 * Shows one animated gallery entry inside its owners and saved state, skipping it once it is no
 * longer visible outside a gesture.
 */
package app.gallery

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder

@Composable
internal fun AnimatedContentScope.VisibleEntryContent(
    entry: GalleryItem,
    saveableStateHolder: SaveableStateHolder,
    isLoadingState: MutableState<Boolean>,
    visibleEntries: State<List<GalleryItem>>,
) {
    // Outside a gesture only entries that are still visible are shown.
    val currentEntry = if (!isLoadingState.value) {
        // lastOrNull gives null when the entry has left the visible list, and then nothing is
        // composed; while loading, the entry is kept as passed so its content stays composed.
        visibleEntries.value.lastOrNull { entry == it }
    } else {
        entry
    }
    if (currentEntry != null) {
        ProvideEntryOwners(currentEntry, saveableStateHolder) {
            EntryContent(currentEntry, this@VisibleEntryContent)
        }
    }
}
