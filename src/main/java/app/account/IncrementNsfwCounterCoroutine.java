/*
 * Records one more NSFW trigger for the signed-in account by posting a rebuilt DatabaseDetails to
 * the view model's state LiveData. id, password and models come from the current state value, and
 * every other field comes from the fetched details. The prompt is appended to the flagged prompts,
 * and a flag is derived by comparing the new counter with resultCode. postValue lets the update be
 * sent from the IO thread that SignInTaskListener launches it on.
 */
package app.account;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class IncrementNsfwCounterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;
    /**
     * Fetched record whose fields, apart from id, password and models, are copied into the new
     * value.
     */
    public final DatabaseDetails details;
    /**
     * Prompt appended to the flagged prompts list.
     */
    public final String prompt;

    public IncrementNsfwCounterCoroutine(SignInViewModel signInViewModel, DatabaseDetails databaseDetails, String str, Continuation continuation) {
        super(2, continuation);
        this.viewModel = signInViewModel;
        this.details = databaseDetails;
        this.prompt = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new IncrementNsfwCounterCoroutine(this.viewModel, this.details, this.prompt, continuation);
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        IncrementNsfwCounterCoroutine coroutine = (IncrementNsfwCounterCoroutine) create((CoroutineScope) obj1, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // state and resultCode must both be set before this runs; checkNotNull throws if either
        // value is null.
        SignInViewModel signInViewModel = this.viewModel;
        MutableLiveData g0Var = signInViewModel.state;
        Object obj2 = g0Var.getValue();
        Intrinsics.checkNotNull(obj2);
        String str = ((DatabaseDetails) obj2).id;
        Object obj3 = signInViewModel.state.getValue();
        Intrinsics.checkNotNull(obj3);
        String str2 = ((DatabaseDetails) obj3).password;
        Object obj4 = signInViewModel.state.getValue();
        Intrinsics.checkNotNull(obj4);
        String str3 = ((DatabaseDetails) obj4).models;
        DatabaseDetails databaseDetails = this.details;
        VersionInfo versionInfo = databaseDetails.versionInfo;
        String str4 = databaseDetails.adLimitReachedDate;
        int i = databaseDetails.imagesGenerated;
        String str6 = databaseDetails.accountCreationDate;
        String str5 = databaseDetails.reportedImages;
        String str7 = databaseDetails.subscriptions;
        String str8 = this.prompt;
        // With no earlier entries the prompt stands alone. Otherwise it is joined with "| ":
        // flaggedPrompts "a" plus prompt "b" gives "a| b".
        String str9 = databaseDetails.flaggedPrompts.length() > 0 ? databaseDetails.flaggedPrompts + "| " + str8 : str8;
        int nextCounter = databaseDetails.nsfwTriggerCounter + 1;
        Object obj5 = signInViewModel.resultCode.getValue();
        Intrinsics.checkNotNull(obj5);
        // True once the incremented count reaches the resultCode value, e.g. counter 2 becomes 3,
        // and a resultCode of 3 gives 3 >= 3, so true.
        boolean z = nextCounter >= ((Number) obj5).intValue();
        boolean isTester = databaseDetails.isTester;
        // The same incremented count is computed again and stored as the new counter.
        int i3 = databaseDetails.nsfwTriggerCounter + 1;
        String str10 = databaseDetails.lastSyncDate;
        int i2 = databaseDetails.fluxImagesGenerated;
        String str11 = databaseDetails.subscriptionPass;
        String str12 = databaseDetails.customBaseModels;
        String str13 = databaseDetails.customLoraModels;
        // postValue, not setValue, because this runs off the main thread; the observer sees the
        // new value later on the main thread.
        g0Var.postValue(new DatabaseDetails(str, str2, str3, versionInfo, str4, i, str6, str5, str7, str9, z, isTester, i3, str10, i2, str11, str12, str13));
        // The logged value is recomputed from details, so it matches the counter just posted.
        Log.d("ContentValues", "SignInProcess: set nsfw trigger counter to ->" + (databaseDetails.nsfwTriggerCounter + 1));
        return Unit.INSTANCE;
    }
}
