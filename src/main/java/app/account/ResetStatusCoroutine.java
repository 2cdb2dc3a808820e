/*
 * Coroutine body that sets the sign-in view model's progress value to -1 and returns without
 * suspending. It must be dispatched on the main thread because it uses setValue.
 */
package app.account;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class ResetStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * View model whose progress LiveData this resets.
     */
    public final SignInViewModel viewModel;

    public ResetStatusCoroutine(SignInViewModel signInViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = signInViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Gives every run a new instance bound to the supplied continuation.
        return new ResetStatusCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Creates the copy and executes it at once, returning Unit.
        ResetStatusCoroutine coroutine = (ResetStatusCoroutine) create((CoroutineScope) obj1, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value, leaving progress untouched in that case.
        ResultKt.throwOnFailure(obj);
        // The same -1 value that the other reset and failure coroutines write to progress.
        this.viewModel.progress.setValue(-1);
        return Unit.INSTANCE;
    }
}
