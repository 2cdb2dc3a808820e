package app.account;

import ac.CoroutineSingletons;
import app.ui2.UiHelpers;
import bc.SuspendLambda;
import h6.CoroutineScopeHolder;
import hc.Action;
import hc.Function2;
import m9.ResultKt;
import rc.CoroutineScope;
import rc.Dispatchers;
import vb.Unit;
import wc.UiDispatchers;
import xc.CoroutineDispatcher;
import zb.Continuation;

/**
 * Started on the IO dispatcher by updateImages. It relaunches ManageImagesTask on the main
 * dispatcher so the fetch and its callback start from the UI thread.
 */
public final class ManageImagesLauncher extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String accountId;
    public final int imageMode;
    public final int fluxImageMode;
    public final Action onDone;
    public final String userName;
    public final SignInViewModel viewModel;

    public ManageImagesLauncher(SignInViewModel viewModel,
                                String accountId,
                                String userName,
                                int imageMode,
                                int fluxImageMode,
                                Action onDone,
                                Continuation<? super ManageImagesLauncher> completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.accountId = accountId;
        this.userName = userName;
        this.imageMode = imageMode;
        this.fluxImageMode = fluxImageMode;
        this.onDone = onDone;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ManageImagesLauncher(viewModel, accountId, userName, imageMode, fluxImageMode, onDone, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ManageImagesLauncher) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        CoroutineDispatcher defaultDispatcher = Dispatchers.Default;
        // Arguments keep ManageImagesTask's constructor order. Note that userName and the two int
        // modes sit between accountId and onDone.
        UiHelpers.createTaskHandle(
                CoroutineScopeHolder.scope(UiDispatchers.main),
                null, 0,
                new ManageImagesTask(viewModel, accountId, userName, imageMode, fluxImageMode, onDone, null), 3);
        return Unit.INSTANCE;
    }
}
