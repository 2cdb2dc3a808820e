package app.ui3

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.runtime.MutableState
import app.account.Gallery
import app.account.GalleryImage
import app.account.GalleryManager
import app.account.LoadedGallery
import app.account.SignInViewModel
import app.generation2.GenerationManager
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives each image GalleryManager.downloadImage fetched for the request key (ResumeDownloadsJob
 * builds one per URL). The bitmaps gather in the download's samplesDownloaded; once every URL of
 * the request has arrived, the generation is stored through GalleryManager.saveGallery (ImageSaver:
 * files, the gallery entry and the user's image count). Once the images are saved, the request's key
 * joins imagesCount and the "Generation complete!" notification is posted (GenerationNotifier, with
 * the ReceiverRequester held in notifierState); once the whole save is over, the request leaves
 * downloadStatuses. A failed download marks the request failed (status 3).
 */
@OptIn(ExperimentalPermissionsApi::class)
class BitmapResultHandler(
    private val key: String,
    private val galleryManager: GalleryManager,
    private val viewModel: SignInViewModel,
    private val scope: CoroutineScope,
    private val notifierState: MutableState<Any?>,
    private val notificationsAllowed: Boolean,
    private val activity: Activity,
    private val newestGallery: MutableState<Any?>,
    private val state3: MutableState<Any?>,
    private val state4: MutableState<Any?>,
    private val notificationPermission: PermissionState,
    private val state5: MutableState<Any?>,
    private val state6: MutableState<Any?>,
    private val state7: MutableState<Any?>,
    private val state8: MutableState<Any?>,
    private val managerState: MutableState<Any?>,
) : (Any?, Any?) -> Unit {

    override fun invoke(bitmap: Any?, requestId: Any?) {
        val download = synchronized(lock) {
            val download = GenerationManager.downloadStatuses.value!![key] ?: return
            if (bitmap == null) {
                Log.d("ContentValues", "GenerationProcess: download of $requestId failed")
                GenerationManager.markDownloadStatus(3, key)
                return
            }
            // Kept here as well as in the entry: markDownloadStatus replaces the entry (posting the
            // new map when called off the main thread), so an image may land on either copy.
            val received = samples.getOrPut(key) { ArrayList() }
            received.add(bitmap as Bitmap)
            download.samplesDownloaded = ArrayList(received)
            // Only the handler that brings the last image stores the generation.
            if (received.size != download.urls.size) return
            samples.remove(key)
            download
        }
        val data = download.pendingFetchImageData
        val images = ArrayList<GalleryImage>()
        download.samplesDownloaded.forEachIndexed { i, image ->
            images.add(GalleryImage(File(download.urls[i].toString()), image as Bitmap))
        }
        val gallery = Gallery(
            key, images, data.promptEntry, data.modelData?.modelID ?: "",
            (data.addedLoraModels as Map<String, Number>?)?.mapValues { it.value.toDouble() },
            (data.seed ?: "").toString(), data.fileExtension, data.imageEditType, data.isFlux,
            data.selectedImage2ImageStyle
        )
        var stored = false
        galleryManager.saveGallery(gallery, viewModel) { saved: Any?, entry: Any? ->
            if (saved == true) {
                stored = true
                CoroutineScope(Dispatchers.Main).launch {
                    GenerationManager.imagesCount.value = GenerationManager.imagesCount.value!! + key
                }
                newestGallery.value = (entry as LoadedGallery).name
                CoroutineScope(Dispatchers.Main).launch(
                    block = GenerationNotifier(notificationPermission, notificationsAllowed, activity, entry, notifierState, null)
                        as suspend CoroutineScope.() -> Unit
                )
            } else {
                GenerationManager.markDownloadStatus(3, key)
            }
        }.invokeOnCompletion {
            // Only once the save is over (the gallery's files and entry written) is the request done.
            if (stored) {
                val downloads = LinkedHashMap(GenerationManager.downloadStatuses.value!!)
                downloads.remove(key)
                GenerationManager.downloadStatuses.postValue(downloads)
            }
        }
    }

    companion object {
        private val lock = Any()
        private val samples = HashMap<String, MutableList<Bitmap>>()
    }
}
