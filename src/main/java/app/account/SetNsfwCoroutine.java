/*
 * Checks whether the current account's NSFW trigger counter is still within the resultCode limit.
 * If so, it asks the view model to fetch data for the given subscriptions, with a DetailsSaver
 * built from the api and models values. Above the limit it does nothing. Both state and resultCode
 * must hold values before it runs.
 */
package app.account;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class SetNsfwCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;
    /**
     * Passed as the first argument to fetchData.
     */
    public final String subscriptions;
    /**
     * Given to the DetailsSaver that fetchData receives.
     */
    public final String api;
    /**
     * Given to the DetailsSaver together with api.
     */
    public final String models;

    public SetNsfwCoroutine(SignInViewModel signInViewModel, String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.viewModel = signInViewModel;
        this.subscriptions = str;
        this.api = str2;
        this.models = str3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Carries every captured value into the new instance.
        return new SetNsfwCoroutine(this.viewModel, this.subscriptions, this.api, this.models, continuation);
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Creates a copy for the continuation and runs it synchronously.
        SetNsfwCoroutine coroutine = (SetNsfwCoroutine) create((CoroutineScope) obj1, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Object obj2 = this.viewModel.state.getValue();
        // Throws if state has no value yet; the later resultCode read does the same.
        Intrinsics.checkNotNull(obj2);
        DatabaseDetails databaseDetails = (DatabaseDetails) obj2;
        Object obj3 = this.viewModel.resultCode.getValue();
        Intrinsics.checkNotNull(obj3);
        // Inclusive bound: a counter of 3 with a limit of 3 still fetches, while 4 does not.
        if (databaseDetails.nsfwTriggerCounter <= ((Number) obj3).intValue()) {
            SignInViewModel signInViewModel = this.viewModel;
            // The two true flags, the "setNsfw" tag and the DetailsSaver are handed to fetchData
            // as they stand.
            signInViewModel.fetchData(this.subscriptions, true, true, "setNsfw", new DetailsSaver(signInViewModel, this.api, this.models, 0));
        }
        return Unit.INSTANCE;
    }
}
