/*
 * Failure handler for the NSFW counter update. It logs that the update failed and sets the view
 * model's fluxCount value, not progress, to -1. It completes without suspending and uses setValue,
 * so it must run on the main thread.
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

public final class NsfwCounterFailureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * View model whose fluxCount is reset after the failure.
     */
    public final SignInViewModel viewModel;

    public NsfwCounterFailureCoroutine(SignInViewModel signInViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = signInViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets its own instance tied to the given continuation.
        return new NsfwCounterFailureCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Creates a copy and runs its body synchronously.
        NsfwCounterFailureCoroutine coroutine = (NsfwCounterFailureCoroutine) create((CoroutineScope) obj1, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is thrown before logging or writing fluxCount.
        ResultKt.throwOnFailure(obj);
        Log.d("ContentValues", "SignInProcess: failed to update nsfw trigger counter");
        // fluxCount, not progress, is the LiveData set to -1 here.
        this.viewModel.fluxCount.setValue(-1);
        return Unit.INSTANCE;
    }
}
