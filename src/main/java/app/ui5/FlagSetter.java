/*
 * Coroutine body that sets a shared boolean state to true when it runs. invoke clones the body for
 * the given continuation through create and runs invokeSuspend at once, so each invoke makes
 * exactly one write.
 */
package app.ui5;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlagSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $flagState;

    public FlagSetter(MutableState flagState, Continuation completion) {
        super(2, completion);
        this.$flagState = flagState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FlagSetter(this.$flagState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FlagSetter) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Only Boolean.TRUE is ever written and nothing here sets false. Running the body again
        // leaves an already-true state unchanged.
        this.$flagState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
