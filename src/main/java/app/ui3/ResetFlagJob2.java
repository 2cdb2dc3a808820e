package app.ui3;

import concurrency.CoroutineScope;
import continuations.Continuation;
import core.Unit;
import coroutines.SuspendLambda;
import functions.Function2;
import results.ResultKt;
import viewmodel.MainViewModel;

/**
 * Coroutine body that only posts false to the store's processing flag. It never sets the flag to
 * true.
 */
public final class ResetFlagJob2 extends SuspendLambda implements Function2 {
    public final MainViewModel store;

    public ResetFlagJob2(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.store = mainViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetFlagJob2(this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetFlagJob2 create = (ResetFlagJob2) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.store.processing.postValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
