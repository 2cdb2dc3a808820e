package app.account;

import ac.CoroutineSingletons;
import app.ui2.UiHelpers;
import bc.SuspendLambda;
import h6.CoroutineScopeHolder;
import hc.Function2;
import m9.ResultKt;
import rc.CoroutineScope;
import rc.Dispatchers;
import vb.Unit;
import wc.UiDispatchers;
import xc.CoroutineDispatcher;
import zb.Continuation;

/**
 * Started on the IO dispatcher by updateSubscriptions. Its only job is to hop to the main
 * dispatcher, where SubscriptionUpdateTask reads the view model's LiveData.
 */
public final class UpdateSubscriptionLauncher extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String accountId;
    public final String prompt;
    public final String subscriptions;
    public final SignInViewModel viewModel;

    public UpdateSubscriptionLauncher(SignInViewModel viewModel, String accountId, String subscriptions, String prompt, Continuation<? super UpdateSubscriptionLauncher> completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.accountId = accountId;
        this.subscriptions = subscriptions;
        this.prompt = prompt;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdateSubscriptionLauncher(viewModel, accountId, subscriptions, prompt, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UpdateSubscriptionLauncher) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        CoroutineDispatcher defaultDispatcher = Dispatchers.Default;
        // The four values are passed in the order SubscriptionUpdateTask's constructor declares
        // them: viewModel, accountId, subscriptions, prompt.
        UiHelpers.createTaskHandle(CoroutineScopeHolder.scope(
                UiDispatchers.main),
                null, 0,
                new SubscriptionUpdateTask(viewModel, accountId, subscriptions, prompt, null), 3);
        return Unit.INSTANCE;
    }
}
