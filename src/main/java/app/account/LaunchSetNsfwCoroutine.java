/*
 * Bridges into a background run of SetNsfwCoroutine. When its own body executes, it starts
 * SetNsfwCoroutine in a fresh scope on the IO dispatcher and returns without waiting for it. The
 * three strings it captured are forwarded unchanged, so any caller-side result depends only on the
 * child coroutine.
 */
package app.account;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class LaunchSetNsfwCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;
    /**
     * Passed through to SetNsfwCoroutine, which gives it to fetchData.
     */
    public final String subscriptions;
    /**
     * Forwarded to SetNsfwCoroutine for its DetailsSaver.
     */
    public final String api;
    /**
     * Forwarded to SetNsfwCoroutine for its DetailsSaver.
     */
    public final String models;

    public LaunchSetNsfwCoroutine(SignInViewModel signInViewModel, String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.viewModel = signInViewModel;
        this.subscriptions = str;
        this.api = str2;
        this.models = str3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies every captured value into the new instance so each run forwards the same data.
        return new LaunchSetNsfwCoroutine(this.viewModel, this.subscriptions, this.api, this.models, continuation);
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Creates a fresh copy and runs it immediately, returning Unit.
        LaunchSetNsfwCoroutine coroutine = (LaunchSetNsfwCoroutine) create((CoroutineScope) obj1, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so the child coroutine is not launched in that
        // case.
        ResultKt.throwOnFailure(obj);
        CoroutineDispatcher context = Dispatchers.getDefault();
        // The new scope has no parent job, so the child is not cancelled along with the launching
        // scope, and nothing waits for it or collects its result.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetNsfwCoroutine(this.viewModel, this.subscriptions, this.api, this.models, null));
        return Unit.INSTANCE;
    }
}
