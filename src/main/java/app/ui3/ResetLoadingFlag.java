/*
 * Clears the loading flag of the captured MainViewModel when launched; the body has no other
 * effect and never suspends, so it finishes inside invoke.
 */
package app.ui3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import main.MainViewModel;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ResetLoadingFlag extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel $repository;

    public ResetLoadingFlag(MainViewModel premiumRepository, Continuation continuation) {
        super(2, continuation);
        this.$repository = premiumRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start gets a new instance holding the same view model, so every launch clears the
        // same flag.
        return new ResetLoadingFlag(this.$repository, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        ResetLoadingFlag action = (ResetLoadingFlag) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Runs on whatever dispatcher the launching scope uses, so any thread requirement of
        // setting loading falls to the caller.
        this.$repository.loading.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
