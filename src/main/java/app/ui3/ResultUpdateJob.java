/*
 * Stores a fixed float amount into a state holder after wrapping it with ComposeValues.boxDp, so
 * readers of resultState get that wrapped value, not the raw float.
 */
package app.ui3;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;

public final class ResultUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured at construction and copied into each instance create makes, so every run writes the
     * same value.
     */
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
        // create makes a fresh copy bound to the continuation, and that copy's body runs
        // immediately with Unit as the prior result.
        ResultUpdateJob create = (ResultUpdateJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.resultState.setValue(ComposeValues.boxDp(this.amount));
        return Unit.INSTANCE;
    }
}
