/*
 * Wraps a no-argument function as a two-argument coroutine body. invoke builds a fresh copy bound
 * to the given continuation through create, then runs invokeSuspend straight away, which calls the
 * stored function once and returns Unit.
 */
package app.ui5;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ActionInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $action;

    public ActionInvoker(Function0 action, Continuation completion) {
        super(2, completion);
        this.$action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ActionInvoker(this.$action, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ActionInvoker) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure handed in as the resume result. invoke always passes Unit, so on that
        // path the action always runs.
        ResultKt.throwOnFailure(result);
        this.$action.invoke();
        return Unit.INSTANCE;
    }
}
