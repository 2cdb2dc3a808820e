/*
 * Starts an asynchronous read of the account record and does all the work in its completion
 * listener, so invokeSuspend returns at once and the outcome arrives later through the view
 * model's live values. The listener runs on the main thread, as gms Task listeners added without
 * an executor do, and that lets it call setValue. Its steps run in a fixed order: check the read,
 * seed a record for a first-time account, then save login details locally. Only when the last step
 * succeeds do hasAccount and resultCodeLive change.
 */
package app.account;

import android.content.Context;
import android.util.Log;

import app.generation.AppUtils;

import ca.PersistentStore;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Started on IO by signInWithEmail. Creates the user's record when it does not exist yet (a new
 * account: no images, "free", created today), writes the login details file and then sets
 * resultCodeLive to 1, which lets the sign-in screen go on. A failed read sets subscribedCount to
 * -1, as the launch failure does.
 */
public final class SignInWithEmailTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final SignInViewModel viewModel;
    public final String id;
    public final String displayName;

    public SignInWithEmailTask(Context context, SignInViewModel signInViewModel, String id, String displayName, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.viewModel = signInViewModel;
        this.id = id;
        this.displayName = displayName;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SignInWithEmailTask(context, viewModel, id, displayName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SignInWithEmailTask) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The key is the email parsed from id. UserFetchCoroutine and DetailsSaver derive their
        // keys the same way, so all three reach the same node.
        PersistentStore record = viewModel.userStore.child(AppUtils.parseAccountEmail(id).email);
        record.get().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.d("ContentValues", "SignInProcess: " + task.getException());
                viewModel.subscribedCount.setValue(-1);
                return;
            }
            // Only a missing record is created. setValue replaces the whole node, so running it on
            // an existing account would wipe its counters, plan and history.
            if (!task.getResult().exists()) {
                // One date fills two fields of the new record, so both start equal.
                String today = AppUtils.getCurrentDate();
                // The write is not awaited: saving the login details and the live-value updates go
                // ahead while it is still in flight.
                record.setValue(new DatabaseDetails(id, "", null, null, "", 0, today, "", "free", "", false, false, 0, today, 0, null, "", "").toMap());
                Log.d("ContentValues", "SignInProcess: created user data for new account");
            }
            if (AppUtils.saveLoginDetails(context, new UserDetails(id, displayName))) {
                viewModel.hasAccount.setValue(true);
                // This is set after hasAccount, so a screen that reacts to resultCodeLive already
                // sees hasAccount as true.
                viewModel.resultCodeLive.setValue(1);
            } else {
                Log.d("ContentValues", "SignInProcess: saving login details failed");
                viewModel.subscribedCount.setValue(-1);
            }
        });
        return Unit.INSTANCE;
    }
}
