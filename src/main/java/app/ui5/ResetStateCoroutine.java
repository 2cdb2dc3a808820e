/*
 * Coroutine body that sets an int state to 0 each time it runs, without suspending.
 */
package app.ui5;

import androidx.compose.runtime.MutableIntState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableIntState state;

    public ResetStateCoroutine(MutableIntState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object input, Continuation completion) {
        return new ResetStateCoroutine(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance bound to the completion and runs its body at once, so the reset
        // has happened by the time invoke returns.
        ResetStateCoroutine coroutine = (ResetStateCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(input);
        // Overwrites any previous value unconditionally, including when the state is already 0.
        this.state.setIntValue(0);
        return Unit.INSTANCE;
    }
}
