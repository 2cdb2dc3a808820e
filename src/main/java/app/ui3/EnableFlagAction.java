package app.ui3;

import ac.CoroutineSingletons;
import app.generation.ImageStorage;
import bc.SuspendLambda;
import hc.Function2;
import m9.ResultKt;
import rc.CoroutineScope;
import vb.Unit;
import zb.Continuation;

/**
 * Sets the enabled flag in ImageStorage to true. The scope argument is never read.
 */
public final class EnableFlagAction extends SuspendLambda implements Function2 {
    public EnableFlagAction(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EnableFlagAction(continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        CoroutineScope scope = (CoroutineScope) value;
        Continuation completion = (Continuation) continuation;
        // Builds the instance directly instead of through create. There is no captured state, so
        // both give the same result.
        EnableFlagAction action = new EnableFlagAction(completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ImageStorage.enabledState.k(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
