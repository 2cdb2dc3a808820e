/*
 * Coroutine body with no effect: it rethrows any failure it was resumed with and otherwise
 * completes at once with Unit. create returns a fresh instance for each new continuation.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Holds no state, so every instance behaves the same.
 */
public final class NoOpJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public NoOpJob(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new NoOpJob(completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NoOpJob) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
