package app.account;

import android.util.Log;

import continuations.Continuation;
import core.Unit;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import results.ResultUtils;

/**
 * Failure path of the images-generated update: logs and sets fluxCount to -1.
 */
public final class ImagesUpdateFailure extends SuspendLambda implements Function2 {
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
        return ((ImagesUpdateFailure) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        Log.d("ContentValues", "SignInProcess: failed to update images generated");
        // The -1 goes to fluxCount, not imagesCount.
        StateFactory.setIntState(-1, viewModel.fluxCount);
        return Unit.INSTANCE;
    }
}
