/*
 * Clears leftover input files and starts pending image downloads. When downloadStatuses and
 * activeRequests are both empty, it deletes the files in the init-and-inputs directory and posts
 * an empty list to GalleryManager.savedPaths. It then walks downloadStatuses, and for each entry
 * in state 0 it may launch CompletedDownloadCleaner on an IO scope, marks the entry -1 through
 * markDownloadStatus, and asks the GalleryManager to download each URL with a BitmapResultHandler
 * that carries the screen's states. A later run starts only state-0 entries.
 */
package app.ui3;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import android.app.Activity;
import android.util.Log;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.MutableLiveData;

import app.account.GalleryManager;
import app.account.SignInViewModel;
import app.generation.AppUtils;
import app.generation2.CompletedDownloadCleaner;
import app.generation2.GenerationManager;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import com.google.accompanist.permissions.PermissionState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ResumeDownloadsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $filesToProcess;
    public final boolean $resetSelectedImage;
    /**
     * GalleryManager that performs each download and is also handed to every result handler.
     */
    public final GalleryManager $currentViewIndex;
    public final MutableState $showDownloadPermissionsDialog;
    public final MutableState $showFilenameSheet;
    public final MutableState $showRatingDialog;
    public final MutableState $raterSubmissionInProgress;
    public final PermissionState $fileSaveProgressDialog;
    public final MutableState $selectedCameraCapture;
    public final MutableState $verificationError;
    /**
     * Holds the GenerationManager whose imagesCount list decides whether the background cleaner
     * runs.
     */
    public final MutableState $downloadedImages;
    public final MutableState $statusBarBackgroundColor;
    public final SignInViewModel $coroutineScope;
    public final CoroutineScope $loadingIndicatorContentDesc;
    /**
     * Activity used as the context for locating the inputs directory, and passed on to each result
     * handler.
     */
    public final Activity $errorImageResId;

    public ResumeDownloadsJob(Activity errorImageResId, GalleryManager currentViewIndex, MutableState downloadedImages, SignInViewModel coroutineScope, CoroutineScope loadingIndicatorContentDesc, MutableState showFilenameSheet, boolean resetSelectedImage, MutableState filesToProcess, MutableState showDownloadPermissionsDialog, MutableState statusBarBackgroundColor, PermissionState fileSaveProgressDialog, MutableState raterSubmissionInProgress, MutableState selectedCameraCapture, MutableState showRatingDialog, MutableState verificationError, Continuation completion) {
        super(2, completion);
        this.$errorImageResId = errorImageResId;
        this.$currentViewIndex = currentViewIndex;
        this.$downloadedImages = downloadedImages;
        this.$coroutineScope = coroutineScope;
        this.$loadingIndicatorContentDesc = loadingIndicatorContentDesc;
        this.$showFilenameSheet = showFilenameSheet;
        this.$resetSelectedImage = resetSelectedImage;
        this.$filesToProcess = filesToProcess;
        this.$showDownloadPermissionsDialog = showDownloadPermissionsDialog;
        this.$statusBarBackgroundColor = statusBarBackgroundColor;
        this.$fileSaveProgressDialog = fileSaveProgressDialog;
        this.$raterSubmissionInProgress = raterSubmissionInProgress;
        this.$selectedCameraCapture = selectedCameraCapture;
        this.$showRatingDialog = showRatingDialog;
        this.$verificationError = verificationError;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResumeDownloadsJob(this.$errorImageResId, this.$currentViewIndex, this.$downloadedImages, this.$coroutineScope, this.$loadingIndicatorContentDesc, this.$showFilenameSheet, this.$resetSelectedImage, this.$filesToProcess, this.$showDownloadPermissionsDialog, this.$statusBarBackgroundColor, this.$fileSaveProgressDialog, this.$raterSubmissionInProgress, this.$selectedCameraCapture, this.$showRatingDialog, this.$verificationError, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ResumeDownloadsJob) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        // 1. CLEANUP: clear cached files when there are no downloads and no active requests
        if (((Map) GenerationManager.downloadStatuses.getValue()).isEmpty() &&
                ((Map) GenerationManager.activeRequests.getValue()).isEmpty()) {
            Activity context = $errorImageResId;
            Intrinsics.checkNotNullParameter(context, "context");

            File dir = AppUtils.INSTANCE.getInitAndInputsDir(context);
            File[] files = dir.listFiles();
            // listFiles returns null when the directory is missing or cannot be read, and then
            // nothing is deleted. delete returns false for a directory that still holds files, and
            // that result is not checked.
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }

            // Posts an empty list to the existing LiveData object, so anything observing it sees
            // the cleared list.
            MutableLiveData emptyLive = (MutableLiveData) GalleryManager.savedPaths;
            // postValue hands the list to the main thread, so observers see it after this job
            // continues, not at once.
            emptyLive.postValue(new ArrayList());
        }

        // 2. RESUME/MANAGE DOWNLOADS
        Map<String, PendingDownloadImageData> map = (Map<String, PendingDownloadImageData>) GenerationManager.downloadStatuses.getValue();
        Intrinsics.checkNotNull(map);
        for (Map.Entry<String, PendingDownloadImageData> entry : map.entrySet()) {
            String requestId = entry.getKey();

            // Only downloads in state 0 are started here
            if (entry.getValue().state == 0) {
                Log.d("ContentValues", "GenerationProcess: downloading image after waiting for specified seconds and fetch is successful: " + entry.getValue().urls);

                MutableState mutableState = $downloadedImages;
                // Both the state's GenerationManager and its imagesCount list must be non-null, or
                // this lookup throws.
                boolean contains = ((List) ((GenerationManager) mutableState.getValue()).imagesCount.getValue()).contains(requestId);

                // Already listed: clean it up in the background
                if (contains) {
                    GenerationManager value = (GenerationManager) mutableState.getValue();
                    Intrinsics.checkNotNullParameter(requestId, "key");
                    // The cleaner runs on its own IO scope and is not awaited, so the downloads
                    // below start without waiting for it.
                    CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CompletedDownloadCleaner(requestId, value, null));
                }

                // Set status to -1 and start fetching bitmaps
                ((GenerationManager) mutableState.getValue()).getClass();
                // The entry is marked -1 before any URL is requested. A later run of this job
                // skips it unless something sets it back to 0.
                GenerationManager.markDownloadStatus(-1, requestId);

                for (String url : (List<String>) entry.getValue().urls) {
                    String id = requestId;
                    // The download id is the original request's requestID when that is non-null,
                    // with the map key as the fallback. The result handler always gets the map
                    // key.
                    if (entry.getValue().pendingFetchImageData.requestID != null) {
                        id = entry.getValue().pendingFetchImageData.requestID;
                    }

                    // Each URL gets its own downloadImage call and handler, so an entry with three
                    // URLs makes three calls, each with the arguments 5 and 0.
                    $currentViewIndex.downloadImage(url, id, 5, 0, new BitmapResultHandler(requestId, $currentViewIndex, $coroutineScope, $loadingIndicatorContentDesc, $showFilenameSheet, $resetSelectedImage, $errorImageResId, $filesToProcess, $showDownloadPermissionsDialog, $statusBarBackgroundColor, $fileSaveProgressDialog, $raterSubmissionInProgress, $selectedCameraCapture, $showRatingDialog, $verificationError, $downloadedImages));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
