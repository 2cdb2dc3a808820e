/*
 * Asks the view model's secretStore for a value and hands the asynchronous outcome to a
 * caller-supplied callback. The coroutine only registers a CompletionListener on the returned task
 * and returns at once. The callback fires later, when that task completes, not while this body
 * runs.
 */
package app.account;

import android.util.Log;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class FetchPasswordCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies secretStore, whose get() result must offer addOnCompleteListener.
     */
    public final SignInViewModel viewModel;
    /**
     * Callback wrapped in a CompletionListener; it receives the outcome once the store's task
     * completes.
     */
    public final Function1 onResult;

    public FetchPasswordCoroutine(SignInViewModel signInViewModel, Function1 clickAction, Continuation continuation) {
        super(2, continuation);
        this.viewModel = signInViewModel;
        this.onResult = clickAction;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Both captured values go into each new instance so every run reports to the same
        // callback.
        return new FetchPasswordCoroutine(this.viewModel, this.onResult, continuation);
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Creates a copy bound to the continuation and runs it synchronously.
        FetchPasswordCoroutine coroutine = (FetchPasswordCoroutine) create((CoroutineScope) obj1, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Stops with the failure before any request is made if the coroutine was resumed with an
        // error.
        ResultKt.throwOnFailure(obj);
        Log.d("ContentValues", "SignInProcess: getting password");
        // Returns before the task finishes; onResult is called from the listener, not from this
        // method.
        this.viewModel.secretStore.get().addOnCompleteListener(new CompletionListener(this.onResult, 15));
        return Unit.INSTANCE;
    }
}
