/*
 * Swaps the account id and the two image counts in the sign-in view model's details while keeping
 * every other field. The coroutine steps run in a fixed order. invoke calls create, which copies
 * the captured view model, names and counts into a fresh instance bound to the given continuation,
 * and then runs invokeSuspend on that instance. invokeSuspend has no suspension point, so in one
 * call it reads the current details, publishes the replacement through the same MutableLiveData
 * and returns Unit. Because MutableLiveData.setValue must run on the main thread, the scope this
 * is launched in has to dispatch there.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import android.util.Log;

/**
 * Coroutine body that replaces the details in viewModel.state with a copy. The copy's id is the
 * current account and its two image counts are the given ones. Every other field is carried over.
 */
public final class AccountDetailsUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Becomes the id of the new details; imagesGenerated and fluxImagesGenerated below replace the
     * two counts.
     */
    public final String $currentAccount;
    public final int $fluxImagesGenerated;
    public final int $imagesGenerated;
    /**
     * Only appears in the log message; it never reaches the new details.
     */
    public final String $lastAccount;
    public final SignInViewModel this$0;

    /**
     * The arity 2 given to SuspendLambda matches Function2; the continuation receives the body's
     * result once it returns.
     */
    public AccountDetailsUpdate(SignInViewModel signInViewModel, String currentAccount, int imagesGenerated, int fluxImagesGenerated, String lastAccount, Continuation continuation) {
        super(2, continuation);
        this.this$0 = signInViewModel;
        this.$currentAccount = currentAccount;
        this.$imagesGenerated = imagesGenerated;
        this.$fluxImagesGenerated = fluxImagesGenerated;
        this.$lastAccount = lastAccount;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming scope value is ignored; each launch gets its own instance carrying the same
        // captured values.
        return new AccountDetailsUpdate(this.this$0, this.$currentAccount, this.$imagesGenerated, this.$fluxImagesGenerated, this.$lastAccount, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Unit is passed as the resume value because a fresh start has no earlier result to
        // deliver.
        return ((AccountDetailsUpdate) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(result);
        SignInViewModel viewModel = this.this$0;
        // The value is read afresh before each field, and checkNotNull throws NullPointerException
        // if state holds null, so state must be set before this runs.
        androidx.lifecycle.MutableLiveData detailsState = viewModel.state;
        Object details = detailsState.getValue();
        Intrinsics.checkNotNull(details);
        String password = ((DatabaseDetails) details).password;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        String models = ((DatabaseDetails) details).models;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        VersionInfo versionInfo = ((DatabaseDetails) details).versionInfo;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        String adLimitReachedDate = ((DatabaseDetails) details).adLimitReachedDate;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        String reportedImages = ((DatabaseDetails) details).reportedImages;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        String accountCreationDate = ((DatabaseDetails) details).accountCreationDate;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        String subscriptions = ((DatabaseDetails) details).subscriptions;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        String flaggedPrompts = ((DatabaseDetails) details).flaggedPrompts;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        boolean isBanned = ((DatabaseDetails) details).isBanned;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        boolean isTester = ((DatabaseDetails) details).isTester;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        int nsfwTriggerCounter = ((DatabaseDetails) details).nsfwTriggerCounter;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        String lastSyncDate = ((DatabaseDetails) details).lastSyncDate;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        String subscriptionPass = ((DatabaseDetails) details).subscriptionPass;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        String customBaseModels = ((DatabaseDetails) details).customBaseModels;
        details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        String customLoraModels = ((DatabaseDetails) details).customLoraModels;
        // Arguments are positional and follow the constructor, not the read order above:
        // imagesGenerated sits sixth and fluxImagesGenerated fifteenth, so same-typed neighbours
        // could be swapped without a compile error. setValue notifies observers with the new
        // object.
        detailsState.setValue(new DatabaseDetails(this.$currentAccount, password, models, versionInfo, adLimitReachedDate, this.$imagesGenerated, accountCreationDate, reportedImages, subscriptions, flaggedPrompts, isBanned, isTester, nsfwTriggerCounter, lastSyncDate, this.$fluxImagesGenerated, subscriptionPass, customBaseModels, customLoraModels));
        Log.d("ContentValues", "SignInProcess: successfully modified details. last account:" + this.$lastAccount + ", current account:" + this.$currentAccount + " images generated: " + this.$imagesGenerated + ", flux generated: " + this.$fluxImagesGenerated);
        return Unit.INSTANCE;
    }
}
