/*
 * Refills playlist from the gallery map one entry at a time, 50 ms apart, then sets finished 1.5 s
 * after the last entry.
 */
package app.ui5

import app.account.GalleryManager
import app.account.LoadedGallery
import androidx.compose.runtime.MutableState
import kotlin.random.Random
import kotlinx.coroutines.delay

internal class PlaylistRevealCoroutine(
    private val playlist: MutableState<List<LoadedGallery>>,
    private val seen: MutableState<Set<String>>,
    private val finished: MutableState<Boolean>,
) {
    suspend fun run() {
        playlist.value = emptyList()
        // Throws NullPointerException if the gallery map has no value.
        GalleryManager.galleryMap.value!!.values.toList().forEach { g ->
            playlist.value += g
            // One value in ten matches, so each gallery's name joins seen with a chance of 1 in
            // 10, and the set ignores repeated names.
            if (Random.nextInt(0, 10) == 5) seen.value += g.name
            delay(50)
        }
        delay(1500)
        finished.value = true
    }
}
