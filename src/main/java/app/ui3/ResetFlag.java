/*
 * Sets the shared AppUtils.enabledState flag to false when run. It captures nothing, so every
 * instance does the same thing.
 */
package app.ui3;

import app.generation.AppUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetFlag extends SuspendLambda implements Function2<Object, Object, Object> {
    public ResetFlag(Continuation continuation) {
        super(2, continuation);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        // There is no captured state to copy; only the continuation differs between instances.
        return new ResetFlag(continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        ResetFlag resetFlag = (ResetFlag) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        resetFlag.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // enabledState is a static member of AppUtils, so the reset reaches every reader of it,
        // not only the code that launched this lambda.
        AppUtils.enabledState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
