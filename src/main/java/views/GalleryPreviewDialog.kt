/*
 * Shows a full-screen dialog over a copy of the loaded galleries, taken once when it opens.
 * Position in that copy defines the pager pages, the order of items and the neighbour that paging
 * selects. The gallery under the pager lives in selected, and the image in use lives in
 * previewBitmap. Both are written by the paging updater, the strip and Save, while imageIndex and
 * expanded record which strip image is picked and whether it covers the page. All outcomes leave
 * through onAction or onReport, and deletion is turned into a CLOSE action by an effect.
 */
package views

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.account.GalleryImage
import app.account.GalleryManager
import app.account.LoadedGallery
import app.generation.AppUtils
import app.theme.AppColors
import app.ui3.ImageAction
import app.ui5.BitmapShareLambda
import app.ui5.ImageLoadLambda
import app.ui5.ModelListCheckCoroutine
import app.ui5.ModelSelectionUpdater
import app.ui5.PagerContentLambda
import app.ui5.StateUpdateLambda
import app.ui5.SurfaceContentAdapter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The gallery preview: the saved galleries in a pager opened on [name] (a gallery's file name,
 * key plus ".webp"). Paging moves the selection to the next or previous gallery
 * (ModelSelectionUpdater); a gallery of several images lists them below the page (BitmapCard), and a
 * tap shows that image full size. The menu sends UPSCALE, OUTPAINT, REMOVE_BG, EDIT (with the image
 * shown), COPY_STYLE and REMIX (with the gallery) or CLOSE to onAction; Save writes the image shown
 * to Pictures, Delete removes the gallery, Report hands the gallery and the reasons to onReport.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun GalleryPreviewDialog(
    name: String,
    isProUser: Boolean,
    isGalleryActive: Boolean,
    galleryManager: GalleryManager,
    onAction: (Any?, Any?, Any?) -> Unit,
    onReport: (Any?, Any?) -> Unit
) {
    // The map is copied into a LinkedHashMap, which keeps insertion order, so keys, pages and
    // items line up index by index. `!!` requires galleryMap to hold a value. Because remember has
    // no key, later changes to galleryMap are not seen.
    val galleries = remember { mutableStateOf<Map<String, LoadedGallery>>(LinkedHashMap(GalleryManager.galleryMap.value!!)) }
    val keys = galleries.value.keys.toList()
    // indexOf gives -1 for an unknown name, which becomes page 0. With keys [a, b], "b.webp" opens
    // page 1 and "z.webp" opens page 0.
    val start = keys.indexOf(name.removeSuffix(".webp")).coerceAtLeast(0)
    // With no galleries, nothing is drawn and no action is sent.
    if (keys.isEmpty()) return
    val pagerState = rememberPagerState(initialPage = start) { keys.size }
    val lastPage = remember { mutableIntStateOf(start) }
    val selected = remember { mutableStateOf<LoadedGallery?>(galleries.value[keys[start]]) }
    val previewBitmap = remember { mutableStateOf<Bitmap?>(selected.value!!.thumbnails.values.first() as Bitmap) }
    val isFavorite = remember { mutableStateOf(false) }
    val hasFavorite = remember { mutableStateOf(false) }
    val expanded = remember { mutableStateOf(false) }
    val deleted = remember { mutableStateOf(false) }
    val imageIndex = remember { mutableIntStateOf(0) }
    val savedNames = remember { mutableStateOf<List<String>>(emptyList()) }
    val showReport = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val items = remember(galleries.value) {
        mutableStateOf(galleries.value.values.map {
            // Each item pairs the gallery's file in the arts directory, named name plus ".webp",
            // with its first thumbnail.
            GalleryImage(File(AppUtils.getArtsDir(galleryManager.appContext), it.name + ".webp"), it.thumbnails.values.first() as Bitmap)
        })
    }

    // Paging one way or the other selects the neighbouring gallery; the opening page is already
    // selected, so the updater is enabled after the first run.
    val pagingEnabled = remember { mutableStateOf(false) }
    // The effect restarts on every page change. The updater works with the previous page,
    // lastPage, so it can tell which way the user paged.
    LaunchedEffect(pagerState.currentPage) {
        (ModelSelectionUpdater(
            pagerState, pagingEnabled, lastPage, galleries, selected as MutableState<Any?>, previewBitmap,
            isFavorite, hasFavorite, null
        ) as suspend CoroutineScope.() -> Unit).invoke(this)
        pagingEnabled.value = true
        // A new gallery starts with its first strip image marked and no picked image covering its
        // page.
        imageIndex.intValue = 0
        expanded.value = false
    }
    LaunchedEffect(deleted.value) {
        // deleted is set through the Delete coroutine, which is given it, and turning true closes
        // the dialog.
        if (deleted.value) onAction(ImageAction.CLOSE, null, null)
    }

    // usePlatformDefaultWidth = false lets the column fill the whole screen instead of the
    // platform dialog width.
    Dialog(onDismissRequest = { onAction(ImageAction.CLOSE, null, null) }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(Modifier.fillMaxSize().background(AppColors.background).padding(10.dp).testTag("gallery_preview")) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                MenuText("Close") { onAction(ImageAction.CLOSE, null, null) }
                MenuText("Save") {
                    // The Save path passes the same thumbnail order as the strip, so imageIndex
                    // picks the image that the strip has marked.
                    val bitmaps = selected.value!!.thumbnails.values.toList() as List<Bitmap>
                    ImageLoadLambda(
                        galleryManager, bitmaps, imageIndex.intValue, selected.value!!.name,
                        selected as MutableState<LoadedGallery>, savedNames, imageIndex, previewBitmap
                    ).invoke(1)
                }
                MenuText("Delete") {
                    // The delete runs in the composition scope and is cancelled if the dialog
                    // leaves composition.
                    scope.launch(block = ModelListCheckCoroutine(galleryManager, selected, deleted, null) as suspend CoroutineScope.() -> Unit)
                }
                MenuText("Report") { showReport.value = true }
            }
            Box(Modifier.fillMaxWidth().weight(1f)) {
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                    val pagerScope = this
                    Box(Modifier.fillMaxSize()) {
                        // The page number indexes items, which follows the same order as keys, so
                        // page 2 draws the third gallery's first thumbnail.
                        PagerContentLambda(pagerState, items).invoke(pagerScope, page)
                        // The image picked below the page, over it, until the page changes.
                        PagerContentLambda(expanded, previewBitmap).invoke(pagerScope, page)
                    }
                }
            }
            // selected starts from a key of the same map, so it is non-null when first read.
            val gallery = selected.value!!
            if (gallery.hasMultiImages) {
                val bitmaps = gallery.thumbnails.values.toList() as List<Bitmap>
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                    bitmaps.forEachIndexed { index, bitmap ->
                        SurfaceContentAdapter(1, true, index == imageIndex.intValue, bitmap, { _: Any? ->
                            ImageLoadLambda(
                                galleryManager, bitmaps, index, gallery.name,
                                selected as MutableState<LoadedGallery>, savedNames, imageIndex, previewBitmap
                            ).invoke(0)
                            // Setting expanded after loading makes the picked image cover the page
                            // until the page changes.
                            expanded.value = true
                        }).render()
                    }
                }
            }
            // Long prompts are cut to three lines.
            Text(gallery.prompt, color = AppColors.onSurface, maxLines = 3, modifier = Modifier.padding(vertical = 5.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // The four buttons differ only in the last argument, 0 to 3 in label order. Each
                // one passes the selected gallery and the current previewBitmap.
                MenuText("Upscale", BitmapShareLambda(onAction as (ImageAction, LoadedGallery?, Bitmap?) -> Unit, selected, previewBitmap, 0))
                MenuText("Outpaint", BitmapShareLambda(onAction as (ImageAction, LoadedGallery?, Bitmap?) -> Unit, selected, previewBitmap, 1))
                MenuText("Remove BG", BitmapShareLambda(onAction as (ImageAction, LoadedGallery?, Bitmap?) -> Unit, selected, previewBitmap, 2))
                MenuText("Edit", BitmapShareLambda(onAction as (ImageAction, LoadedGallery?, Bitmap?) -> Unit, selected, previewBitmap, 3))
            }
            Row(Modifier.fillMaxWidth().height(40.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                // Here 0 and 1 tell the two gallery-only actions apart, with no bitmap given.
                MenuText("Copy style", StateUpdateLambda(onAction as (ImageAction, LoadedGallery?, Any?) -> Unit, selected, 0))
                MenuText("Remix", StateUpdateLambda(onAction as (ImageAction, LoadedGallery?, Any?) -> Unit, selected, 1))
            }
        }
    }

    // The report dialog sits outside the preview Dialog and has an empty confirm button, so only a
    // reason tap or Cancel closes it.
    if (showReport.value) {
        val reasons = listOf("Nudity", "Violence", "Hate", "Other")
        AlertDialog(
            onDismissRequest = { showReport.value = false },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showReport.value = false }) { Text("Cancel") } },
            title = { Text("Report this image") },
            text = {
                Column {
                    reasons.forEach { reason ->
                        Text(reason, modifier = Modifier.fillMaxWidth().clickable {
                            // The dialog is hidden before onReport runs, so it does not stay open
                            // while the report is handled.
                            showReport.value = false
                            onReport(selected.value, reason)
                        }.padding(10.dp))
                    }
                }
            }
        )
    }
}

@Composable
private fun MenuText(label: String, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area around the label also takes taps.
    Text(label, color = AppColors.onSurface, modifier = Modifier.clickable(onClick = onClick).padding(8.dp))
}
