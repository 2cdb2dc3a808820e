package app.ui3

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import app.account.GalleryImage
import app.account.GalleryManager
import app.account.LoadedGallery
import app.generation.AppUtils
import app.generation2.GenerationManager
import app.render.ActionLambda
import app.theme.AppColors
import app.ui2.ListStateUpdater
import app.ui5.PlaylistRevealCoroutine
import app.ui5.SurfaceContentAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/** How many of the generations saved this session (GenerationManager.imagesCount) the Gallery tab has shown. */
val galleryImagesSeen = mutableIntStateOf(0)

/**
 * The Gallery tab: the saved galleries, revealed one by one (PlaylistRevealCoroutine), three to a
 * row (GalleryCard). A tap previews the gallery; a long press starts multi-select, where taps add or
 * drop galleries from selectedImages (the panel's bar then saves, shares or deletes them). The sort
 * button flips the order (ActionLambda kind 19).
 */
@Composable
fun GalleryPanelContent(
    isGalleryActive: Boolean,
    selectionMode: MutableState<Boolean>,
    selectedImages: MutableState<List<String>>,
    switchTab: (ImageSource) -> Unit,
    previewImage: MutableState<GalleryImage?>,
    showPreview: MutableState<Boolean>,
    onFailedGenerationAction: (Any?, Any?) -> Unit
) {
    val context = LocalContext.current
    val galleries = remember { mutableStateOf(GalleryManager.galleryMap.value) }
    // ImageSaver posts the same map again after adding to it, so each post bumps the version.
    val version = remember { mutableIntStateOf(0) }
    val playlist = remember { mutableStateOf<List<LoadedGallery>>(emptyList()) }
    val seen = remember { mutableStateOf<Set<String>>(emptySet()) }
    val finished = remember { mutableStateOf(false) }
    // The reveal appends in the map's order, oldest first.
    val oldestFirst = remember { mutableStateOf(true) }

    DisposableEffect(GalleryManager.galleryMap) {
        val liveData = GalleryManager.galleryMap
        val observer = Observer<Map<String, LoadedGallery>> { galleries.value = it; version.intValue++ }
        liveData.observeForever(observer)
        onDispose { liveData.removeObserver(observer) }
    }

    // While the tab shows, the generations saved so far count as seen.
    DisposableEffect(Unit) {
        val seen = Observer<List<String>> { galleryImagesSeen.intValue = it.size }
        GenerationManager.imagesCount.observeForever(seen)
        onDispose { GenerationManager.imagesCount.removeObserver(seen) }
    }

    LaunchedEffect(version.intValue) {
        PlaylistRevealCoroutine(playlist, seen, finished).run()
        if (!oldestFirst.value) playlist.value = playlist.value.reversed()
    }

    val onCardAction: (Any, Any) -> Unit = { action, gallery ->
        gallery as LoadedGallery
        if (action == ImageAction.MULTI_SELECT || selectionMode.value) {
            selectionMode.value = true
            @Suppress("UNCHECKED_CAST")
            ListStateUpdater(selectedImages as MutableState<Any?>, mutableStateOf<Any?>(gallery), 11).invoke()
        } else {
            previewImage.value = GalleryImage(
                File(AppUtils.getArtsDir(context), gallery.name + ".webp"),
                gallery.thumbnails.values.first() as android.graphics.Bitmap
            )
            showPreview.value = true
        }
    }

    Column(modifier = Modifier.fillMaxWidth().testTag("gallery_panel")) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "${galleries.value?.size ?: 0} creations", color = AppColors.onSurface)
            Icon(
                imageVector = Icons.Default.SwapVert,
                contentDescription = "Sort",
                tint = AppColors.onSurface,
                modifier = Modifier.clickable { ActionLambda(context, playlist, oldestFirst, 19).invoke() }
            )
        }
        if (finished.value && playlist.value.isEmpty()) {
            Text(
                text = "No images yet. Tap to create your first one.",
                color = AppColors.onSurface,
                modifier = Modifier.padding(10.dp).clickable { switchTab(PanelTab.Generate) }
            )
        }
        playlist.value.chunked(3).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                row.forEach { gallery ->
                    SurfaceContentAdapter(
                        0, isGalleryActive, selectedImages.value.contains(gallery.name), gallery, onCardAction
                    ).render()
                }
            }
        }
    }
}

/** The bar's Save: the selected galleries' images to the Pictures folder, on the IO dispatcher. */
fun saveSelectedImages(
    onLoadingScreenAction: (Any?, Any?) -> Unit,
    galleryManager: GalleryManager,
    context: Context,
    selectedImages: MutableState<List<String>>,
    selectionMode: MutableState<Boolean>
) {
    @Suppress("UNCHECKED_CAST")
    CoroutineScope(Dispatchers.IO).launch(
        block = SaveAllImagesTask(onLoadingScreenAction, galleryManager, context, selectedImages, selectionMode, null)
            as suspend CoroutineScope.() -> Unit
    )
}

/** The bar's Share: the selected galleries' images to the share sheet. */
fun shareSelectedImages(
    onLoadingScreenAction: (Any?, Any?) -> Unit,
    context: Context,
    selectedImages: MutableState<List<String>>,
    selectionMode: MutableState<Boolean>
) {
    @Suppress("UNCHECKED_CAST")
    CoroutineScope(Dispatchers.IO).launch(
        block = PrepareImagesTask(onLoadingScreenAction, context, selectedImages, selectionMode, null)
            as suspend CoroutineScope.() -> Unit
    )
}

/** The bar's Delete: removes the selected galleries and their files. */
fun deleteSelectedImages(
    onLoadingScreenAction: (Any?, Any?) -> Unit,
    galleryManager: GalleryManager,
    selectedImages: MutableState<List<String>>,
    selectionMode: MutableState<Boolean>
) {
    @Suppress("UNCHECKED_CAST")
    CoroutineScope(Dispatchers.IO).launch(
        block = DeleteItem(onLoadingScreenAction, galleryManager, selectedImages, selectionMode, null)
            as suspend CoroutineScope.() -> Unit
    )
}
