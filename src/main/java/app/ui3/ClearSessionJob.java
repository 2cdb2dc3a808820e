/*
 * Coroutine body that sets the sign-in view model's imagesCount to 0 and finishes without
 * suspending. create makes a copy with the same view model for a new continuation, and invoke
 * builds that copy and runs it at once.
 */
package app.ui3;

import app.account.SignInViewModel;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ClearSessionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;

    public ClearSessionJob(SignInViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearSessionJob(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ClearSessionJob) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume throws here, so the count is left as it was.
        ResultKt.throwOnFailure(result);

        // Reset the images count
        viewModel.imagesCount.setValue(0);

        return Unit.INSTANCE;
    }
}
