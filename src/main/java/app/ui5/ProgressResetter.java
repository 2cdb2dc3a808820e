package app.ui5;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that calls f(0) on the progress state each time it runs. It takes no other input
 * and publishes nothing else.
 */
public final class ProgressResetter extends SuspendLambda implements Function2 {
    public final o0.f1_2 $progressState;

    public ProgressResetter(o0.f1_2 progressState, Continuation completion) {
        super(2, completion);
        this.$progressState = progressState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ProgressResetter(this.$progressState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProgressResetter) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m9.b_2.I1(result);
        ((o0.x2_2) this.$progressState).f(0);
        return Unit.INSTANCE;
    }
}
