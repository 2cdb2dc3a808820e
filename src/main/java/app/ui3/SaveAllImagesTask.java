/*
 * Looks up each selected name in the shared GalleryManager.galleryMap and skips names that are
 * absent. For a gallery it finds, the thumbnail keys and extension become a single-entry list for
 * loadImagesFromDisk. The loaded values are then passed, along with the gallery's prompt, to the
 * store. invoke builds a fresh copy through create and runs the body immediately; with no
 * suspension point and no launch, every load and save finishes before the menu reopens. The loop
 * reads the map again for each field, so every read must find the same non-null entry.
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
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.Map;

/**
 * Coroutine body that saves every selected snapshot gallery through the image store, one
 * saveToExternal call per gallery. It then reopens the menu, clears the busy flag and empties the
 * selection.
 */
public final class SaveAllImagesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function2 reporter;
    /**
     * Receives one saveToExternal call per gallery found, in selection order.
     */
    public final GalleryManager imageStore;
    public final Context context;
    public final MutableState imageNames;
    /**
     * Set to false only after all saves, so the caller stays busy for the whole loop.
     */
    public final MutableState busyFlag;

    public SaveAllImagesTask(Function2 function2, GalleryManager galleryManager, Context context, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.reporter = function2;
        this.imageStore = galleryManager;
        this.context = context;
        this.imageNames = mutableState;
        this.busyFlag = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveAllImagesTask(this.reporter, this.imageStore, this.context, this.imageNames, this.busyFlag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveAllImagesTask create = (SaveAllImagesTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Function2 reporter = this.reporter;
        // Runs before any lookup, so the status shows even when no selected name matches a
        // gallery.
        reporter.invoke(MenuAction.CLOSE, "Saving images...");
        MutableState mutableState = this.imageNames;
        for (String str : (List<String>) mutableState.getValue()) {
            Object galleries = GalleryManager.galleryMap.getValue();
            Intrinsics.checkNotNull(galleries);
            // A name with no entry leaves no trace: no load, no save and no error.
            if (((Map) galleries).get(str) != null) {
                Object map = GalleryManager.galleryMap.getValue();
                Intrinsics.checkNotNull(map);
                Object loadedGallery = ((Map) map).get(str);
                Intrinsics.checkNotNull(loadedGallery);
                // The file keys are the gallery's thumbnails keys, in the map's key order.
                List keys = CollectionsKt.toList((Iterable) ((LoadedGallery) loadedGallery).thumbnails.keySet());
                Object map2 = GalleryManager.galleryMap.getValue();
                Intrinsics.checkNotNull(map2);
                Object loadedGallery2 = ((Map) map2).get(str);
                Intrinsics.checkNotNull(loadedGallery2);
                String fileExtension = ((LoadedGallery) loadedGallery2).fileExtension;
                // Each gallery is loaded on its own, so each saveToExternal call gets only that
                // gallery's files along with its prompt and extension.
                List entries = CollectionsKt.listOf(new Pair(keys, fileExtension));
                // Only the loaded values are kept; their order follows whatever map
                // loadImagesFromDisk returns.
                List values = CollectionsKt.toList((Iterable) AppUtils.INSTANCE.loadImagesFromDisk(this.context, entries).values());
                Object map3 = GalleryManager.galleryMap.getValue();
                Intrinsics.checkNotNull(map3);
                Object loadedGallery3 = ((Map) map3).get(str);
                Intrinsics.checkNotNull(loadedGallery3);
                LoadedGallery loadedGallery4 = (LoadedGallery) loadedGallery3;
                Object map4 = GalleryManager.galleryMap.getValue();
                Intrinsics.checkNotNull(map4);
                Object loadedGallery5 = ((Map) map4).get(str);
                Intrinsics.checkNotNull(loadedGallery5);
                LoadedGallery loadedGallery6 = (LoadedGallery) loadedGallery5;
                String prompt = loadedGallery4.prompt;
                String extension = loadedGallery6.fileExtension;
                // Prompt and extension come from separate lookups of the same name; each
                // checkNotNull throws if the entry vanished between reads.
                this.imageStore.saveToExternal(prompt, extension, values);
            }
        }
        reporter.invoke(MenuAction.OPEN, null);
        this.busyFlag.setValue(false);
        // Emptied last, after the flag clears, so an empty selection is the final state the caller
        // sees.
        mutableState.setValue(CollectionsKt.emptyList());
        return Unit.INSTANCE;
    }
}
