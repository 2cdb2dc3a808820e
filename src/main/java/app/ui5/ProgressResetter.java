/*
 * invoke clones the body through create with the given continuation and runs invokeSuspend
 * straight away, so each invoke performs exactly one write. In ProgressUpdater, a progress value
 * of 0 selects the zero offset.
 */
package app.ui5;

import androidx.compose.runtime.MutableIntState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sets the progress state to 0 each time it runs. It takes no other input
 * and publishes nothing else.
 */
public final class ProgressResetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableIntState $progressState;

    public ProgressResetter(MutableIntState progressState, Continuation completion) {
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
        // Rethrows a failure passed in as the resume result. invoke always passes Unit, so on that
        // path execution goes on to the write.
        ResultKt.throwOnFailure(result);
        this.$progressState.setIntValue(0);
        return Unit.INSTANCE;
    }
}
