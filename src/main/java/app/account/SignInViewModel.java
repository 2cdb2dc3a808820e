/*
 * Holds the signed-in account's data as LiveData and turns each account operation into coroutine
 * blocks. Each public operation trims the id and starts a worker block on an IO or main-dispatcher
 * scope through UiHelpers.createTaskHandle. If starting it throws, the operation starts a matching
 * failure block on a main-dispatcher scope and prints the stack trace. The account record lives in
 * state; the image and subscription steps read it with a non-null check and replace it with
 * postValue. deleteAllAccounts and the failure path of signInWithEmail use setValue and so must
 * run on the main thread.
 */
package app.account;

import kotlinx.coroutines.CoroutineScopeKt;

import android.content.Context;
import android.util.Log;
import app.generation.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import app.ui2.UiHelpers;
import ca.PersistentStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import database.RealtimeDatabase;
import kotlinx.coroutines.CoroutineDispatcher;

public final class SignInViewModel {

    /**
     * Current DatabaseDetails. It is null until a fetch fills it, and null again after
     * deleteAllAccounts. The step blocks that rebuild it throw while it is null.
     */
    public androidx.lifecycle.MutableLiveData state;
    public final androidx.lifecycle.MutableLiveData progress;
    public final androidx.lifecycle.MutableLiveData imagesCount;
    public final androidx.lifecycle.MutableLiveData resultCodeLive;
    public final androidx.lifecycle.MutableLiveData items;
    public final androidx.lifecycle.MutableLiveData accountLive;
    public final androidx.lifecycle.MutableLiveData accountHolder;
    /**
     * SubscriptionUpdateTask reads this field directly as its threshold. getResultCode returns
     * resultCodeLive instead, a separate LiveData, so setting one leaves the other unchanged.
     */
    public final androidx.lifecycle.MutableLiveData resultCode;
    public final PersistentStore userStore;
    public final PersistentStore dataStore;
    public final PersistentStore secretStore;
    public final Context context;
    /**
     * These five are static, so every instance shares them, and deleteAllAccounts does not reset
     * them.
     */
    public static final androidx.lifecycle.MutableLiveData imagesStatus = new androidx.lifecycle.MutableLiveData(new java.util.ArrayList());
    public static final androidx.lifecycle.MutableLiveData fluxStatus = new androidx.lifecycle.MutableLiveData();
    public static final androidx.lifecycle.MutableLiveData signInStatus = new androidx.lifecycle.MutableLiveData();
    public static final androidx.lifecycle.MutableLiveData subscriptionStatus = new androidx.lifecycle.MutableLiveData();
    public static final androidx.lifecycle.MutableLiveData isBusy = new androidx.lifecycle.MutableLiveData(Boolean.FALSE);

    public List pendingTasks;
    public final androidx.lifecycle.MutableLiveData hasAccount;
    /**
     * The image-count and subscription failure blocks also set this to -1.
     */
    public final androidx.lifecycle.MutableLiveData fluxCount;
    public final androidx.lifecycle.MutableLiveData subscribedCount;
    public final androidx.lifecycle.MutableLiveData isSignedIn;
    /** The daily limit of a plan missing from the plan table, and the free generations an ad comes with. */
    public final androidx.lifecycle.MutableLiveData defaultLimit = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData adInterval = new androidx.lifecycle.MutableLiveData();


    /**
     * Starts every counter at 0, both result codes at -1 and the flags at false; deleteAllAccounts
     * restores these same values. The three store references are taken from sp by fixed keys.
     */
    public SignInViewModel(RealtimeDatabase sp, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        progress = new androidx.lifecycle.MutableLiveData(0);
        subscribedCount = new androidx.lifecycle.MutableLiveData(0);
        imagesCount = new androidx.lifecycle.MutableLiveData(0);
        hasAccount = new androidx.lifecycle.MutableLiveData(false);
        fluxCount = new androidx.lifecycle.MutableLiveData(0);
        state = new androidx.lifecycle.MutableLiveData();
        items = new androidx.lifecycle.MutableLiveData(new LinkedHashMap());
        isSignedIn = new androidx.lifecycle.MutableLiveData(false);
        accountLive = new androidx.lifecycle.MutableLiveData(SetsKt.emptySet());
        accountHolder = new androidx.lifecycle.MutableLiveData(SetsKt.emptySet());
        resultCode = new androidx.lifecycle.MutableLiveData(-1);
        resultCodeLive = new androidx.lifecycle.MutableLiveData(-1);
        userStore = sp.getReference("sresu");
        dataStore = sp.getReference("atad_tnetsisrep_tpgtra");
        secretStore = sp.getReference("drowssap_tseug");
        pendingTasks = new ArrayList();
    }

    /**
     * When the new id differs, starts SignInAccountSwitch with both the trimmed and raw ids, then
     * records the new id as the last account.
     */
    public static final void switchAccount(SignInViewModel viewModel,
                                           String currentIdentity,
                                           String newIdentity) {
        viewModel.getClass();
        String currentTrimmed = StringsKt.trim(currentIdentity).toString();
        String newTrimmed = StringsKt.trim(newIdentity).toString();
        // Compares the untrimmed strings, so ids that differ only in surrounding spaces still take
        // the switch path.
        if (!Intrinsics.areEqual(currentIdentity, newIdentity)) {
            try {
                CoroutineDispatcher defaultContext = Dispatchers.getDefault();
                UiHelpers.createTaskHandle(
                        CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                        null,
                        0,
                        new SignInAccountSwitch(viewModel, currentTrimmed, newTrimmed, newIdentity, currentIdentity, null),
                        3);
            } catch (Exception e) {
                CoroutineDispatcher coroutineContext = Dispatchers.getDefault();
                UiHelpers.createTaskHandle(
                        CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                        null,
                        0, new SwitchAccountFailure(viewModel, null), 3);
                e.printStackTrace();
            }
            // This write is outside the try, so the last account is recorded even when starting
            // the switch threw and the failure block ran instead.
            AppUtils.writeLastAccount(viewModel.context, newIdentity);
        } else {
            Log.d("ContentValues", "SignInProcess: last signed in account same as new one, no changes made");
        }
    }

    /**
     * Starts CheckUserExistsTask on a main scope and StorageFetcher on an IO scope with the raw
     * id. If either start throws, UserExistenceCheck is started on main.
     */
    public static void checkUserExists(SignInViewModel viewModel,
                    String id) {
        // Callback that ignores its exists flag and returns Unit, so no result reaches the caller
        // of this method.
        Function1 callback = exists -> Unit.INSTANCE;
        viewModel.getClass();
        // Throws if id is null, before any block is started.
        Intrinsics.checkNotNullParameter(id, "id");
        try {
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                    null,
                    0,
                    new CheckUserExistsTask(viewModel, null),
                    3);
            Log.d("ContentValues", "SignInProcess: checking to see if user exists");
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                    null,
                    0,
                    new StorageFetcher(viewModel, id, callback, null),
                    3);
        } catch (Exception e) {
            CoroutineDispatcher mainDispatcher = Dispatchers.getDefault();
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                    null,
                    0,
                    new UserExistenceCheck(viewModel, callback, null),
                    3);
            e.printStackTrace();
        }
    }

    /**
     * Only ids containing "@" start SignInWithEmailTask on an IO scope; every other id ends in the
     * catch block.
     */
    public final void signInWithEmail(Context context, String id, String displayName) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        try {
            if (StringsKt.contains(id, "@", false)) {
                UiHelpers.createTaskHandle(
                        CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                        null,
                        0,
                        new SignInWithEmailTask(context, this, id, displayName, null),
                        3);
            } else {
                // ids without "@" throw here and are reported by the catch block
                int i = 0 / 0;
            }
        } catch (Exception e) {
            // Because this is setValue, it throws if signInWithEmail is called off the main
            // thread.
            subscribedCount.setValue(-1);
            e.printStackTrace();
        }
    }

    public final androidx.lifecycle.MutableLiveData getState() {
        return state;
    }

    /**
     * Reloads the account. It starts StateReset on a main scope, then UserFetchCoroutine on an IO
     * scope with the trimmed id, reason, raw id, hold, callback and saveState. The two blocks run
     * on different dispatchers, and nothing here orders their execution.
     */
    public final void fetchData(
            String id,
            boolean hold,
            boolean saveState,
            String reason,
            Function1 callback) {
        Intrinsics.checkNotNullParameter(id, "id");
        String identifier = StringsKt.trim(id).toString();
        try {
            Log.d("ContentValues", "SignInProcess: getting data: ".concat(reason));
            CoroutineDispatcher resetDispatcher = Dispatchers.getDefault();
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                    null,
                    0, new StateReset(this, null),
                    3);
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                    null,
                    0,
                    new UserFetchCoroutine(this, identifier, reason, id, hold, callback, saveState, null),
                    3);
        } catch (Exception e) {
            CoroutineDispatcher failureDispatcher = Dispatchers.getDefault();
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                    null,
                    0,
                    new FailureLogCoroutine(this, null), 3);
            e.printStackTrace();
        }
    }

    public final androidx.lifecycle.MutableLiveData getProgress() {
        return progress;
    }

    public final androidx.lifecycle.MutableLiveData getImagesCount() {
        return imagesCount;
    }

    /**
     * Returns resultCodeLive, not the resultCode field.
     */
    public final androidx.lifecycle.MutableLiveData getResultCode() {
        return resultCodeLive;
    }

    public final androidx.lifecycle.MutableLiveData getItems() {
        return items;
    }

    /**
     * Starts ManageImagesLauncher on an IO scope, with the raw id as its account id and the
     * trimmed id as its userName. mode, fluxMode and onDone pass through unchanged; if the start
     * throws, ImagesUpdateFailure2 runs on main.
     */
    public final void updateImages(
            String id,
            int mode,
            int fluxMode,
            Function0 onDone) {
        Intrinsics.checkNotNullParameter(id, "id");
        String formatted = StringsKt.trim(id).toString();
        try {
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                    null,
                    0,
                    new ManageImagesLauncher(this, id, formatted, mode, fluxMode, onDone, null),
                    3);
        } catch (Exception e) {
            CoroutineDispatcher exceptionDispatcher = Dispatchers.getDefault();
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                    null,
                    0,
                    new ImagesUpdateFailure2(this, null),
                    3);
            e.printStackTrace();
        }
    }

    /**
     * Starts LaunchSetNsfwCoroutine on an IO scope with the raw id, the trimmed id and the prompt.
     * If the start throws, NsfwCounterFailureCoroutine runs on main.
     */
    public final void updatePrompt(String id, String prompt) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(prompt, "prompt");
        // Trimmed copy of id.
        String modeFormatted = StringsKt.trim(id).toString();
        try {
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                    null,
                    0,
                    new LaunchSetNsfwCoroutine(this, id, modeFormatted, prompt, null), 3);
        } catch (Exception e) {
            CoroutineDispatcher counterDispatcher = Dispatchers.getDefault();
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                    null,
                    0,
                    new NsfwCounterFailureCoroutine(this, null),
                    3);
            e.printStackTrace();
        }
    }

    /**
     * Arguments go by position into UpdateSubscriptionLauncher(viewModel, accountId,
     * subscriptions, prompt). The raw id lands in accountId, the trimmed id in the field named
     * subscriptions, and the subscriptions string in the field named prompt.
     */
    public final void updateSubscriptions(
            String id,
            String subscriptions) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(subscriptions, "subscriptions");
        String subscriptionTrimmed = StringsKt.trim(id).toString();
        try {
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                    null,
                    0,
                    new UpdateSubscriptionLauncher(this, id, subscriptionTrimmed, subscriptions, null),
                    3);
        } catch (Exception e) {
            CoroutineDispatcher subscriptionDispatcher = Dispatchers.getDefault();
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                    null,
                    0,
                    new SubscriptionUpdateFailure(this, null),
                    3);
            e.printStackTrace();
        }
    }

    /**
     * Log out: forgets the signed-in account's data held here and the session's flags in
     * MainActivity's MainViewModel, so the next sign-in starts from scratch. The records in the
     * database stay.
     */
    public final void deleteAllAccounts() {
        // Must run on the main thread because every reset uses setValue. items, accountLive,
        // accountHolder and pendingTasks keep their values. The final cast needs context to be the
        // main activity; otherwise it throws ClassCastException after these resets have already
        // happened.
        state.setValue(null);
        progress.setValue(0);
        imagesCount.setValue(0);
        hasAccount.setValue(false);
        resultCodeLive.setValue(-1);
        resultCode.setValue(-1);
        isSignedIn.setValue(false);
        fluxCount.setValue(0);
        subscribedCount.setValue(0);
        ((com.calbetix.artgpt.ui.MainActivity) context).sessionManager.clearSession();
    }
}
