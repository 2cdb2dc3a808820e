package app.account;

import android.util.Log;

import app.continuation.Continuation;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lambda.SuspendLambda;
import app.lang.Unit;
import app.result.ResultKt;
import app.scope.CoroutineScope;

/**
 * Failure path for the NSFW counter update: it logs the failure and writes -1.
 */
public final class NsfwCounterFailureCoroutine extends SuspendLambda implements Function2 {
    public final SignInViewModel viewModel;

    public NsfwCounterFailureCoroutine(SignInViewModel signInViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = signInViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NsfwCounterFailureCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        NsfwCounterFailureCoroutine coroutine = (NsfwCounterFailureCoroutine) create((CoroutineScope) obj1, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Log.d("ContentValues", "SignInProcess: failed to update nsfw trigger counter");
        // Unlike the other failure coroutines here, this writes -1 to fluxCount rather than to
        // progress.
        AccountUtils.setIntValue(-1, this.viewModel.fluxCount);
        return Unit.INSTANCE;
    }
}
