/*
 * Tries to delete each entry directly inside the directory that AppUtils.getInitAndInputsDir
 * returns for the GalleryManager's appContext. It runs as a coroutine body that never suspends, so
 * it finishes inside invoke.
 */
package app.account;

import java.io.File;

import app.generation.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ClearImageDir extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalleryManager repository;

    public ClearImageDir(GalleryManager galleryManager, Continuation continuation) {
        super(2, continuation);
        repository = galleryManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearImageDir(repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearImageDir) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // deleted. Each delete result is ignored, and a non-empty subdirectory is left because
        // File.delete fails on it.
        File[] listFiles = AppUtils.getInitAndInputsDir(repository.appContext).listFiles();
        if (listFiles != null) {
            for (File delete : listFiles) {
                delete.delete();
            }
        }
        return Unit.INSTANCE;
    }
}
