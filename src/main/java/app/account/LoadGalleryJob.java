/*
 * Publishes a finished gallery index to the static GalleryManager state in one main-thread step.
 * The map is stored first and the loading flag is cleared second. create and invoke rebuild the
 * job around the same map for each continuation.
 */
package app.account;

import android.util.Log;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs on main after loadGalleryIndex: publishes the loaded galleries in GalleryManager.galleryMap.
 */
public final class LoadGalleryJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Map<String, LoadedGallery> map;

    public LoadGalleryJob(Map<String, LoadedGallery> map, Continuation continuation) {
        super(2, continuation);
        this.map = map;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadGalleryJob(map, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadGalleryJob) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Map before flag: an observer that reads galleryMap when loadingFlag turns false sees the
        // new map, not the previous one.
        GalleryManager.galleryMap.setValue(map);
        GalleryManager.loadingFlag.setValue(false);
        Log.d("ContentValues", "getGallery: loaded " + map.size() + " galleries");
        return Unit.INSTANCE;
    }
}
