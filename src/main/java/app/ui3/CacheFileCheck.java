/*
 * Checks whether the gallery already holds models and records that in a Compose state, using a
 * marker file to skip the check afterwards. invokeSuspend reads the marker file location from
 * AppUtils. If the file is missing and GalleryManager's gallery map has entries, it sets
 * hasModelsState to true. If the map is empty, it writes the marker instead. create and invoke
 * build a fresh instance bound to the given continuation and run its body at once.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.account.GalleryManager;
import app.generation.AppUtils;

import com.calbetix.artgpt.ui.MainActivity;

import java.io.File;
import java.util.Map;

public final class CacheFileCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity; public final MutableState hasModelsState;

    public CacheFileCheck(MainActivity mainActivity, MutableState mutableState, Continuation continuation) {
        super(2, continuation); this.activity = mainActivity; this.hasModelsState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CacheFileCheck(activity, hasModelsState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CacheFileCheck) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Once the marker file exists, this method neither reads the gallery nor touches
        // hasModelsState.
        File checkInvalidMapFile = AppUtils.getCheckInvalidMapFile(activity);
        MutableState mutableState = hasModelsState;
        if (!checkInvalidMapFile.exists()) {
            Map map = (Map) GalleryManager.galleryMap.getValue();
            // A null gallery map throws here, and this check is only reached while the marker file
            // is missing.
            Intrinsics.checkNotNull(map);
            if (!map.isEmpty()) {
                // Returns before any marker is written, so with a non-empty gallery the file stays
                // absent and the next run checks the gallery again.
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
        // Reached with the marker present or with an empty gallery; checking exists again limits
        // the write to the empty-gallery case.
        if (!AppUtils.getCheckInvalidMapFile(activity).exists()) {
            AppUtils.writeTextToFile(AppUtils.getCheckInvalidMapFile(activity), "redundant");
        }
        return Unit.INSTANCE;
    }
}
