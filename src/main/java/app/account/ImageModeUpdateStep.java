/*
 * Applies one image-count change to the signed-in account record, as a coroutine block. The block
 * builds a new DatabaseDetails: user id, password and models come from the view model's live
 * state, and every other field comes from the snapshot passed in. It adjusts the two generation
 * counters by the two mode codes, posts the record, logs both codes and then calls onDone. The
 * live state must be non-null when the block runs.
 */
package app.account;

import android.util.Log;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ImageModeUpdateStep extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final int imageMode;
    public final int fluxImageMode;
    /**
     * Snapshot that supplies every copied field except id, password and models. It is not re-read,
     * so any change made to those fields in the live state after the snapshot was taken is
     * replaced when the new record is posted.
     */
    public final DatabaseDetails state;
    public final Function0 onDone;
    public final SignInViewModel viewModel;

    public ImageModeUpdateStep(SignInViewModel viewModel,
                               DatabaseDetails state,
                               int imageMode,
                               int fluxImageMode,
                               Function0 onDone,
                               Continuation<? super ImageModeUpdateStep> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
        this.state = state;
        this.imageMode = imageMode;
        this.fluxImageMode = fluxImageMode;
        this.onDone = onDone;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImageModeUpdateStep(viewModel, state, imageMode, fluxImageMode, onDone, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Creates a new instance bound to the given completion and runs its body at once, with
        // Unit as the resume value.
        return ((ImageModeUpdateStep) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block was resumed with a failure instead of a value.
        ResultKt.throwOnFailure($result);
        androidx.lifecycle.MutableLiveData stateLive = viewModel.state;
        DatabaseDetails it = (DatabaseDetails) stateLive.getValue();
        // Throws NullPointerException when no account record is held, for example after
        // deleteAllAccounts set the state to null.
        Intrinsics.checkNotNull(it);
        String userId = it.getUserId();

        it = (DatabaseDetails) viewModel.state.getValue();
        Intrinsics.checkNotNull(it);
        String password = it.getPassword();

        it = (DatabaseDetails) viewModel.state.getValue();
        Intrinsics.checkNotNull(it);
        // Images counter: a mode of -1 resets it to 0; otherwise it goes up by 1 when either code
        // is 1, and stays as it is when neither is. Flux counter: a code of -1 resets it to 0, 2
        // keeps it, and any other value adds 1. Example with snapshot counts 10 and 4: codes (1,
        // 2) give 11 and 4; (0, 1) give 11 and 5; (-1, 0) give 0 and 5.
        stateLive.postValue(new DatabaseDetails(
                userId,
                password,
                it.getModels(),
                state.getVersionInfo(),
                state.getAdLimitReachedDate(),
                imageMode == -1 ? 0 :
                        (imageMode != 1 && fluxImageMode != 1) ? state.getImagesGenerated() : (state.getImagesGenerated() + 1),
                state.getAccountCreationDate(),
                state.getReportedImages(),
                state.getSubscriptions(),
                state.getFlaggedPrompts(),
                state.isBanned(),
                state.isTester(),
                state.getNsfwTriggerCounter(),
                state.getLastSyncDate(),
                fluxImageMode == -1 ? 0 :
                        fluxImageMode == 2 ? state.getFluxImagesGenerated() : (state.getFluxImagesGenerated() + 1),
                state.getSubscriptionPass(),
                state.getCustomBaseModels(),
                state.getCustomLoraModels()));

        Log.d("ContentValues", "SignInProcess: modifying images generated. mode: " + imageMode);
        Log.d("ContentValues", "SignInProcess: modifying flux images generated. mode: " + fluxImageMode);
        // postValue only queues the record for the main thread, so onDone can run before observers
        // see the new counts.
        onDone.invoke();
        return Unit.INSTANCE;
    }
}
