/*
 * Replaces the DatabaseDetails in the SignInViewModel's state LiveData with a copy that has the
 * given date as its fifth constructor argument. Every other value comes from the current state.
 * invoke builds a fresh instance through create and runs invokeSuspend at once, with no
 * suspension. state must already hold a non-null DatabaseDetails. setValue is the LiveData setter
 * that has to be called on the main thread, so the coroutine must run there.
 */
package app.account;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.generation.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class DateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;
    public final String date;

    /**
     * The date string is stored as given and is not parsed or checked, so any format reaches
     * DatabaseDetails unchanged.
     */
    public DateUpdater(SignInViewModel signInViewModel, String str, Continuation continuation) {
        super(2, continuation);
        viewModel = signInViewModel;
        date = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create copies both captured values into a new instance bound to the caller's
        // continuation. The receiver argument obj is not used.
        return new DateUpdater(viewModel, date, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is ignored and the body always starts from Unit. The result is
        // Unit.INSTANCE whenever no exception escapes.
        return ((DateUpdater) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows the exception when obj is a failed Result. On this single resume
        // obj is Unit, so it passes.
        ResultKt.throwOnFailure(obj);
        SignInViewModel signInViewModel = viewModel;
        MutableLiveData stateData = signInViewModel.state;

        // Each value is read through its own getValue call followed by checkNotNull. A null state
        // throws NullPointerException here, before anything is written. The reads assume that
        // nothing else replaces state while this body runs.
        DatabaseDetails databaseDetails = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails);
        String user_id = databaseDetails.id;
        DatabaseDetails databaseDetails2 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails2);
        String str  = databaseDetails2.password;
        DatabaseDetails databaseDetails3 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails3);
        String myString  = databaseDetails3.models;
        DatabaseDetails databaseDetails4 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails4);
        VersionInfo app_version = databaseDetails4.versionInfo;
        DatabaseDetails databaseDetails10 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails10);
        int seed_count = databaseDetails10.imagesGenerated;
        DatabaseDetails databaseDetails5 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails5);
        String resolve_application_default_credentials = databaseDetails5.reportedImages;
        DatabaseDetails databaseDetails6 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails6);
        String source_cloudshell = databaseDetails6.accountCreationDate;
        DatabaseDetails databaseDetails7 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails7);
        String authorized_user = databaseDetails7.subscriptions;
        DatabaseDetails databaseDetails8 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails8);
        String failed_persistence = databaseDetails8.flaggedPrompts;
        DatabaseDetails databaseDetails9 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails9);
        boolean preserve_progress = databaseDetails9.isBanned;
        DatabaseDetails databaseDetails24 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails24);
        boolean exponential_growth_pattern = databaseDetails24.isTester;
        DatabaseDetails databaseDetails11 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails11);
        int progress_value = databaseDetails11.nsfwTriggerCounter;
        DatabaseDetails databaseDetails12 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails12);
        String output_behaviour = databaseDetails12.lastSyncDate;
        DatabaseDetails databaseDetails13 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails13);
        int scheduler_interval = databaseDetails13.fluxImagesGenerated;
        DatabaseDetails databaseDetails14 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails14);
        String trigger_minimum_state = databaseDetails14.subscriptionPass;
        DatabaseDetails databaseDetails15 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails15);
        String trigger_maximum_state = databaseDetails15.customBaseModels;
        DatabaseDetails databaseDetails16 = (DatabaseDetails) signInViewModel.state.getValue();
        Intrinsics.checkNotNull(databaseDetails16);
        // Arguments match the constructor by position: date is fifth, after versionInfo and before
        // imagesGenerated. Keep this order in step with DatabaseDetails when its fields change.
        DatabaseDetails databaseDetails17 = new DatabaseDetails(user_id, str, myString, app_version, date, seed_count, source_cloudshell, resolve_application_default_credentials, authorized_user, failed_persistence, preserve_progress, exponential_growth_pattern, progress_value, output_behaviour, scheduler_interval, trigger_minimum_state, trigger_maximum_state, databaseDetails16.customLoraModels);
        // setValue swaps in the whole object, so observers see one change: seventeen values copied
        // and one replaced. It must run on the main thread.
        stateData.setValue(databaseDetails17);
        // The logged date comes from AppUtils.getCurrentDateString, not from the date field
        // written above, so the two can differ.
        Log.d("ContentValues", "SignInProcess: updated the date " + AppUtils.getCurrentDateString());
        return Unit.INSTANCE;
    }
}
