/*
 * Shows a "Saved to device" toast with the GalleryManager's appContext. ImageSaver launches it on
 * Dispatchers.Main, since a Toast has to be shown from a thread with a Looper.
 */
package app.account;

import android.widget.Toast;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class SavedToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalleryManager context;

    public SavedToast(GalleryManager galleryManager, Continuation continuation) {
        super(2, continuation);
        context = galleryManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SavedToast(context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SavedToast) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The 1 is Toast.LENGTH_LONG.
        Toast.makeText(context.appContext, "Saved to device", 1).show();
        return Unit.INSTANCE;
    }
}
