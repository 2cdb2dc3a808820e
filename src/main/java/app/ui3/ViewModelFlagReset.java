/*
 * Clears a flag on MainViewModel from a coroutine. Each invocation creates a fresh instance bound
 * to the given continuation and sets flagState to false.
 */
package app.ui3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import main.MainViewModel;

public final class ViewModelFlagReset extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;

    public ViewModelFlagReset(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation); this.viewModel = mainViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ViewModelFlagReset(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ViewModelFlagReset) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Writes false on every run whatever the current value. With no suspension point, the
        // change is made before invoke returns.
        viewModel.flagState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
