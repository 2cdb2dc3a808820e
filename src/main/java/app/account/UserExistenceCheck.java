/*
 * Handles a failed user-existence lookup. It sets imagesCount to -1 through setValue, so it must
 * run on the main thread, then calls callback with FALSE and logs the failure.
 */
package app.account;

import android.util.Log;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class UserExistenceCheck extends SuspendLambda implements Function2<Object, Object, Object> {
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
        ResultKt.throwOnFailure(obj);
        // imagesCount is set before the callback, so code inside the callback already sees -1.
        viewModel.imagesCount.setValue(-1);
        // The callback gets only FALSE, and no error detail is passed on.
        callback.invoke(Boolean.FALSE);
        Log.d("ContentValues", "SignInProcess: failed to get user existence");
        return Unit.INSTANCE;
    }
}
