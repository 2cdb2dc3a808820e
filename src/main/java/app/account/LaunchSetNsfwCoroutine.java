package app.account;

import app.continuation.Continuation;
import app.dispatch.DispatcherProvider;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lambda.SuspendLambda;
import app.lang.Unit;
import app.result.ResultKt;
import app.scheduling.DefaultScheduler;
import app.scope.CoroutineScope;
import app.scope.Dispatchers;
import app.scopes.CoroutineScopeHolder;
import app.ui2.UiHelpers;

/**
 * Does no work of its own; it hands the view model and the three strings to a new SetNsfwCoroutine
 * on the IO scope.
 */
public final class LaunchSetNsfwCoroutine extends SuspendLambda implements Function2 {
    public final SignInViewModel viewModel;
    public final String subscriptions;
    public final String api;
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
        return new LaunchSetNsfwCoroutine(this.viewModel, this.subscriptions, this.api, this.models, continuation);
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        LaunchSetNsfwCoroutine coroutine = (LaunchSetNsfwCoroutine) create((CoroutineScope) obj1, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DefaultScheduler context = Dispatchers.Default;
        // Values pass through unchanged. The counter-against-limit check happens inside
        // SetNsfwCoroutine, not here.
        UiHelpers.createTaskHandle(CoroutineScopeHolder.scopeFor(DispatcherProvider.IO), null, 0, new SetNsfwCoroutine(this.viewModel, this.subscriptions, this.api, this.models, null), 3);
        return Unit.INSTANCE;
    }
}
