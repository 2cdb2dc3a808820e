/*
 * Replaces the subscription value in the signed-in account record, as a coroutine block. It builds
 * a new DatabaseDetails from the user id, password and models in the live state, plus every other
 * field from the snapshot passed in. The subscriptions slot gets the given string, and the
 * flagged-prompts slot gets a fixed literal instead of the snapshot's value. It then posts the
 * record and logs the new subscription. The live state must be non-null when the block runs.
 */
package app.account;

import android.util.Log;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UpdateSubscriptionStep extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Snapshot that supplies every field except id, password, models, subscriptions and flagged
     * prompts; both image counters are copied from it unchanged.
     */
    public final DatabaseDetails state;
    public final String subscription;
    public final SignInViewModel viewModel;

    public UpdateSubscriptionStep(SignInViewModel viewModel,
                                  DatabaseDetails state,
                                  String subscription, Continuation<? super UpdateSubscriptionStep> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
        this.state = state;
        this.subscription = subscription;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdateSubscriptionStep(viewModel, state, subscription, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((UpdateSubscriptionStep) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        androidx.lifecycle.MutableLiveData stateLive = viewModel.state;
        DatabaseDetails it = (DatabaseDetails) stateLive.getValue();
        // Throws NullPointerException when no account record is held.
        Intrinsics.checkNotNull(it);
        String userId = it.getUserId();

        it = (DatabaseDetails) viewModel.state.getValue();
        Intrinsics.checkNotNull(it);
        String password = it.getPassword();

        it = (DatabaseDetails) viewModel.state.getValue();
        Intrinsics.checkNotNull(it);
        // postValue applies the record later on the main thread. If another step posts before that
        // happens, only the last posted record is kept, and each step copies its other fields from
        // its own snapshot.
        stateLive.postValue(new DatabaseDetails(
                userId,
                password,
                it.getModels(),
                state.getVersionInfo(),
                state.getAdLimitReachedDate(),
                state.getImagesGenerated(),
                state.getAccountCreationDate(),
                state.getReportedImages(),
                subscription,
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
