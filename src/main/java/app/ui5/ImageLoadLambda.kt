/*
 * Acts on one bitmap of a list at a fixed index, chosen by the Int it is called with: 0 shows it
 * and 1 saves it, while other values do nothing.
 */
package app.ui5

import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.account.LoadedGallery as ArtPrompt
import app.account.GalleryManager as ImageDownloader

class ImageLoadLambda(
    val downloader: ImageDownloader,
    val mangaList: List<Bitmap>,
    val index: Int,
    val mangaName: String,
    val chosenChapterState: MutableState<ArtPrompt>,
    val allChaptersState: MutableState<List<String>>,
    val currentPageState: MutableIntState,
    val imageState: MutableState<Bitmap?>,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        when (p1) {
            0 -> {
                // Show the image at this index
                currentPageState.intValue = index
                // Reads through the page state just set, so the result equals mangaList[index]; an
                // index outside the list throws.
                imageState.value = mangaList[currentPageState.intValue]
            }

            1 -> {
                // Download the image at this index and add its name to the list
                val byteArray = listOf(mangaList[index])
                val i = chosenChapterState.value.prompt
                val k = chosenChapterState.value.fileExtension
                downloader.saveToExternal(i, k, byteArray)
                // Appends without checking for an existing entry, so saving twice lists mangaName
                // twice.
                allChaptersState.value = allChaptersState.value + mangaName
            }
        }
    }

}
