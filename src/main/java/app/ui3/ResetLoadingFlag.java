package app.ui3;

import ac.CoroutineSingletons;
import app.premium.PremiumRepository;
import bc.SuspendLambda;
import hc.Function2;
import m9.ResultKt;
import rc.CoroutineScope;
import vb.Unit;
import zb.Continuation;

/**
 * Sets the repository's loading flag to false when launched.
 */
public final class ResetLoadingFlag extends SuspendLambda implements Function2 {
    public final PremiumRepository $repository;

    public ResetLoadingFlag(PremiumRepository premiumRepository, Continuation continuation) {
        super(2, continuation);
        this.$repository = premiumRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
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
        // Observers of loading see false after this line. Nothing here checks whether loading was
        // in progress.
        this.$repository.loading.k(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
