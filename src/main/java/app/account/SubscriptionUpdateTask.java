/*
 * Gate for the subscription update, run on the main dispatcher. It reloads the account through
 * fetchData only when the held record's nsfw trigger counter is at most the view model's
 * resultCode. The fetchData callback is a DetailsSaver built from the two carried strings. When
 * the gate fails, the block returns with no log and no callback.
 */
package app.account;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SubscriptionUpdateTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String accountId;
    /**
     * When built from updateSubscriptions, this holds the subscriptions string.
     */
    public final String prompt;
    /**
     * When built from updateSubscriptions, this holds the trimmed account id, because arguments
     * pass by position.
     */
    public final String subscriptions;
    public final SignInViewModel viewModel;

    public SubscriptionUpdateTask(SignInViewModel viewModel,
                                  String accountId,
                                  String subscriptions,
                                  String prompt,
                                  Continuation<? super SubscriptionUpdateTask> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
        this.accountId = accountId;
        this.subscriptions = subscriptions;
        this.prompt = prompt;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SubscriptionUpdateTask(viewModel, accountId, subscriptions, prompt, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((SubscriptionUpdateTask) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        Object it = viewModel.state.getValue();
        // Throws NullPointerException when no account record is held.
        Intrinsics.checkNotNull(it);
        DatabaseDetails it2 = (DatabaseDetails) it;
        it = viewModel.resultCode.getValue();
        Intrinsics.checkNotNull(it);
        int code = ((Number) it).intValue();
        // Example: a counter of 2 with resultCode 3 reloads. A counter of 0 with resultCode at its
        // initial -1 does nothing.
        if (it2.getNsfwTriggerCounter() <= code) {
            viewModel.fetchData(
                    accountId,
                    true,
                    true,
                    "update subscription",
                    new DetailsSaver(viewModel, subscriptions, prompt, 1));
        }
        return Unit.INSTANCE;
    }
}
