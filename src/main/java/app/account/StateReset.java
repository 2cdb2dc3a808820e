/*
 * Sets the SignInViewModel's progress LiveData to 0 through setValue, so it must run on the main
 * thread. The body never suspends and finishes inside invoke.
 */
package app.account;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class StateReset extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;

    public StateReset(SignInViewModel signInViewModel, Continuation continuation) {
        super(2, continuation);
        viewModel = signInViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy keeps the same view model. Only the continuation differs.
        return new StateReset(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StateReset) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Only progress is reset. Other view-model values keep what they held.
        viewModel.progress.setValue(0);
        return Unit.INSTANCE;
    }
}
