package app.account;

import android.util.Log;

import continuations.Continuation;
import core.Unit;
import functions.Function1;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import results.ResultUtils;

/**
 * Failure path of the user existence check: imagesCount is set to -1 and the callback gets false.
 */
public final class UserExistenceCheck extends SuspendLambda implements Function2 {
    public final SignInViewModel viewModel;
    public final Function1 callback;

    public UserExistenceCheck(SignInViewModel signInViewModel, Function1 function1, Continuation continuation) {
        super(2, continuation);
        viewModel = signInViewModel;
        callback = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UserExistenceCheck(viewModel, callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UserExistenceCheck) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // The state is set before the callback runs, so the callback already sees -1 rather than a
        // count.
        StateFactory.setIntState(-1, viewModel.imagesCount);
        callback.invoke(Boolean.FALSE);
        Log.d("ContentValues", "SignInProcess: failed to get user existence");
        return Unit.INSTANCE;
    }
}
