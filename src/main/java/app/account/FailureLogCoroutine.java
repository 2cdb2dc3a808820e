/*
 * Failure handler for the sign-in flow that logs a debug line saying user data could not be
 * fetched. It then sets the view model's progress to -1. It never suspends, and since it calls
 * setValue it has to be dispatched on the main thread.
 */
package app.account;

import android.util.Log;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class FailureLogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * View model whose progress value is reset after the failure is logged.
     */
    public final SignInViewModel viewModel;

    public FailureLogCoroutine(SignInViewModel signInViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = signInViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Gives each run its own instance tied to the supplied continuation.
        return new FailureLogCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Creates a fresh copy and runs its body right away, returning Unit.
        FailureLogCoroutine coroutine = (FailureLogCoroutine) create((CoroutineScope) obj1, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Surfaces a failed resume value as an exception instead of logging and resetting.
        ResultKt.throwOnFailure(obj);
        Log.d("ContentValues", "SignInProcess: failed to fetch user data");
        // Logging comes first, so the message still appears if setValue throws off the main
        // thread.
        this.viewModel.progress.setValue(-1);
        return Unit.INSTANCE;
    }
}
