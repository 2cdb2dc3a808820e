/*
 * Coroutine body that writes a fixed float into a MutableFloatState each time it runs, without
 * suspending.
 */
package app.ui5;

import androidx.compose.runtime.MutableFloatState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ValueSetterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final float value;
    public final MutableFloatState target;

    public ValueSetterCoroutine(float value, MutableFloatState target, Continuation continuation) {
        super(2, continuation);
        this.value = value;
        this.target = target;
    }

    @Override
    public final Continuation create(Object input, Continuation completion) {
        // Copies the value and target into a new instance bound to the completion, so every run
        // writes the same value.
        return new ValueSetterCoroutine(value, target, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ValueSetterCoroutine coroutine = (ValueSetterCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(input);
        // Writes even when the state already holds this value. If several runs target the same
        // state, the last one to execute decides the stored value.
        this.target.setFloatValue(this.value);
        return Unit.INSTANCE;
    }
}
