package app.ui3;

import concurrency.CoroutineScope;
import continuations.Continuation;
import core.Unit;
import coroutines.SuspendLambda;
import functions.Function2;
import results.ResultKt;
import state.MutableState;
import units.DpValue;

/**
 * Coroutine body that wraps the fixed amount in a new DpValue and stores it in resultState. Every
 * run writes a new object, even when the amount is unchanged.
 */
public final class ResultUpdateJob extends SuspendLambda implements Function2 {
    public final float amount;
    public final MutableState resultState;

    public ResultUpdateJob(float amount, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.amount = amount;
        this.resultState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResultUpdateJob(this.amount, this.resultState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResultUpdateJob create = (ResultUpdateJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.resultState.setValue(new DpValue(this.amount));
        return Unit.INSTANCE;
    }
}
