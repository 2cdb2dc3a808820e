package app.prompt;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of the prompt editor's CLEAR: empties the given state (sets it to null) on the
 * dispatcher it is launched on.
 */
public final class ClearStateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    public ClearStateJob(MutableState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearStateJob(state, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ClearStateJob) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        state.setValue(null);
        return Unit.INSTANCE;
    }
}
