/*
 * Logs that updating the images-generated count failed and sets the SignInViewModel's fluxCount
 * LiveData to -1. setValue requires the main thread, so this body has to run there.
 */
package app.account;

import android.util.Log;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ImagesUpdateFailure extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;

    public ImagesUpdateFailure(SignInViewModel signInViewModel, Continuation continuation) {
        super(2, continuation);
        viewModel = signInViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImagesUpdateFailure(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create and invokeSuspend run right away, and the body never suspends, so the whole
        // update finishes inside invoke.
        return ((ImagesUpdateFailure) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Log.d("ContentValues", "SignInProcess: failed to update images generated");
        // Only fluxCount changes here. imagesCount and the stored DatabaseDetails keep their
        // values.
        viewModel.fluxCount.setValue(-1);
        return Unit.INSTANCE;
    }
}
