/*
 * Shares the images of the selected galleries. It closes the menu with a status text and looks up
 * each selected name in GalleryManager.galleryMap. For each gallery it finds, it collects the
 * thumbnail keys and file extension, loads those files from disk, and hands the loaded images to a
 * ShareImagesJob launched on an IO scope. invoke builds a fresh copy through create and runs its
 * body straight away, and the body has no suspension point, so everything up to the launch runs on
 * the caller's thread. The imageNames and busyFlag holders are shared with the caller, which sees
 * both reset at the end.
 */
package app.ui3;

import app.account.GalleryManager;
import app.account.LoadedGallery;
import app.generation.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.account.ShareImagesJob;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PrepareImagesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Called first with CLOSE and a status text, and last with OPEN and null.
     */
    public final Function2 reporter;
    public final Context context;
    public final MutableState imageNames;
    public final MutableState busyFlag;

    public PrepareImagesTask(Function2 function2, Context context, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.reporter = function2;
        this.context = context;
        this.imageNames = mutableState;
        this.busyFlag = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PrepareImagesTask(this.reporter, this.context, this.imageNames, this.busyFlag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PrepareImagesTask create = (PrepareImagesTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Function2 reporter = this.reporter;
        reporter.invoke(MenuAction.CLOSE, "Preparing...");
        ArrayList arrayList = new ArrayList();
        MutableState mutableState = this.imageNames;
        // Iterates the selection as it stands now; the state is replaced only after the loop, so
        // the list being walked is never swapped mid-iteration.
        for (String str : (List<String>) mutableState.getValue()) {
            Object galleries = GalleryManager.galleryMap.getValue();
            Intrinsics.checkNotNull(galleries);
            // Names missing from the gallery map are skipped without adding a pair; a null map
            // itself throws from checkNotNull.
            if (((Map) galleries).get(str) != null) {
                Object map = GalleryManager.galleryMap.getValue();
                Intrinsics.checkNotNull(map);
                Object loadedGallery = ((Map) map).get(str);
                Intrinsics.checkNotNull(loadedGallery);
                List keys = CollectionsKt.toList((Iterable) ((LoadedGallery) loadedGallery).thumbnails.keySet());
                Object map2 = GalleryManager.galleryMap.getValue();
                Intrinsics.checkNotNull(map2);
                Object loadedGallery2 = ((Map) map2).get(str);
                Intrinsics.checkNotNull(loadedGallery2);
                String fileExtension = ((LoadedGallery) loadedGallery2).fileExtension;
                // One entry per gallery, pairing its thumbnails keys with its file extension.
                arrayList.add(new Pair(keys, fileExtension));
            }
        }
        Context context = this.context;
        // loadImagesFromDisk runs here, before launch, as an argument; only the sharing runs on
        // the IO dispatcher, in a new scope not tied to this coroutine.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShareImagesJob(context, CollectionsKt.toList((Iterable) AppUtils.INSTANCE.loadImagesFromDisk(context, arrayList).values()), null));
        // The launched job is not awaited, so the menu reopens and the busy flag clears while
        // sharing may still be running.
        reporter.invoke(MenuAction.OPEN, null);
        this.busyFlag.setValue(false);
        mutableState.setValue(CollectionsKt.emptyList());
        return Unit.INSTANCE;
    }
}
