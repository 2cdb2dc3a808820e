package app.account;

import android.widget.Toast;

import continuations.Continuation;
import core.Unit;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import results.ResultUtils;

/**
 * Shows the "Saved to device" toast; ImageSaver launches it as a separate task after saving images
 * externally.
 */
public final class SavedToast extends SuspendLambda implements Function2 {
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
        ResultUtils.throwOnFailure(obj);
        // Duration 1 is Toast.LENGTH_LONG. The toast needs a thread with a Looper, usually the
        // main thread.
        Toast.makeText(context.appContext, "Saved to device", 1).show();
        return Unit.INSTANCE;
    }
}
