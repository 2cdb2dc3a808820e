/*
 * A single-step coroutine body whose only effect is on state held statically by AppUtils, so the
 * change is visible wherever that state is read, not just in the launching screen.
 */
package app.ui3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.generation.AppUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Sets the enabled flag in AppUtils to true. The scope argument is never read.
 */
public final class EnableFlagAction extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // Unlike create, invoke builds the instance directly; the cast above still throws
        // ClassCastException if the first argument is not a CoroutineScope.
        EnableFlagAction action = new EnableFlagAction(completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure; otherwise the body runs to completion
        // without suspending.
        ResultKt.throwOnFailure(result);
        AppUtils.enabledState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
