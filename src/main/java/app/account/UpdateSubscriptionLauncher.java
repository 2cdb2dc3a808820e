/*
 * First hop of updateSubscriptions. The view model starts this block on an IO-dispatcher scope. It
 * only starts SubscriptionUpdateTask on a new main-dispatcher scope with the same four values,
 * then returns without waiting. The values keep their positions: when built by
 * updateSubscriptions, subscriptions holds the trimmed id and prompt holds the subscriptions
 * string.
 */
package app.account;

import app.ui2.UiHelpers;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.coroutines.Continuation;

public final class UpdateSubscriptionLauncher extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String accountId;
    public final String prompt;
    public final String subscriptions;
    public final SignInViewModel viewModel;

    public UpdateSubscriptionLauncher(SignInViewModel viewModel, String accountId, String subscriptions, String prompt, Continuation<? super UpdateSubscriptionLauncher> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
        this.accountId = accountId;
        this.subscriptions = subscriptions;
        this.prompt = prompt;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Builds a fresh instance with the same captured values; the incoming value is ignored.
        return new UpdateSubscriptionLauncher(viewModel, accountId, subscriptions, prompt, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Creates a new instance for this completion and runs its body with Unit as the resume
        // value.
        return ((UpdateSubscriptionLauncher) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // The gate runs on the main dispatcher, where it reads the LiveData fields; this block
        // returns Unit straight after starting it.
        UiHelpers.createTaskHandle(CoroutineScopeKt.CoroutineScope(
                Dispatchers.getMain()),
                null, 0,
                new SubscriptionUpdateTask(viewModel, accountId, subscriptions, prompt, null), 3);
        return Unit.INSTANCE;
    }
}
