package app.account;

import android.util.Log;
import ac.CoroutineSingletons;
import app.model.editor.Intrinsics;
import bc.SuspendLambda;
import hc.Function2;
import m9.ResultKt;
import rc.CoroutineScope;
import vb.Unit;
import zb.Continuation;

/**
 * Coroutine body that replaces the snapshot in viewModel.state. userId, password and models come
 * from the current live value; every other field comes from the state passed in at construction.
 */
public final class UpdateSubscriptionStep extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final DatabaseDetails state;
    public final String subscription;
    public final SignInViewModel viewModel;

    public UpdateSubscriptionStep(SignInViewModel viewModel,
                                  DatabaseDetails state,
                                  String subscription, Continuation<? super UpdateSubscriptionStep> completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.state = state;
        this.subscription = subscription;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdateSubscriptionStep(viewModel, state, subscription, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UpdateSubscriptionStep) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This body never suspends, so after this rethrow of a failed resume it runs straight
        // through to the end.
        ResultKt.throwOnFailure($result);
        androidx.lifecycle.MutableLiveData stateLive = viewModel.state;
        DatabaseDetails it = (DatabaseDetails) stateLive.getValue();
        // viewModel.state is created with no initial value, so this throws until some snapshot has
        // been set.
        Intrinsics.checkNotNull(it);
        String userId = it.getUserId();

        it = (DatabaseDetails) viewModel.state.getValue();
        Intrinsics.checkNotNull(it);
        String password = it.getPassword();

        it = (DatabaseDetails) viewModel.state.getValue();
        Intrinsics.checkNotNull(it);
        // The constructor arguments are positional and must follow DatabaseDetails' parameter
        // order. The tenth slot gets an empty string here rather than a value from state.
        stateLive.k(new DatabaseDetails(
                userId,
                password,
                it.getModels(),
                state.getVersionInfo(),
                state.getAdLimitReachedDate(),
                state.getImagesGenerated(),
                state.getAccountCreationDate(),
                state.getReportedImages(),
                state.getSubscriptions(),
                ("" + ""),
                state.isBanned(),
                state.isTester(),
                state.getNsfwTriggerCounter(),
                state.getLastSyncDate(),
                state.getFluxImagesGenerated(),
                state.getSubscriptionPass(),
                state.getCustomBaseModels(),
                state.getCustomLoraModels()));
        Log.d("ContentValues", "SignInProcess: updated subscription to -> " + subscription);
        return Unit.INSTANCE;
    }
}
