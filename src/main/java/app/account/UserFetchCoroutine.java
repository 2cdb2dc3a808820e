/*
 * Reads a user's record and the shared settings node in parallel, then applies both together once
 * both reads have finished, whether or not each one succeeded. The user read decides the outcome.
 * A failed or empty settings read becomes an empty map, so each setting takes its fallback: limit
 * 3, empty lists and sets, null numbers. The listener runs on main and fills the view model's live
 * values in a fixed order, calling the callback last. With hold set, progress is left untouched on
 * both paths and the caller owns it.
 */
package app.account;

import app.subscription.PlanTable;
import android.util.Log;

import app.generation.AppUtils;

import ca.DataSnapshot;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The fetch of fetchData, started on IO. It reads the user's record (users/<id>) and the shared
 * persistent-data node, then on main: saveState posts the details to state; the node's NSFW limit
 * (nsfwTriggerLimit, 3 when unset) goes to resultCode, its flux model ids to fluxStatus and its blocked
 * words (softNsfw, matched anywhere, and solidNsfw, matched as whole words) to accountLive and
 * accountHolder; unless hold is set, progress becomes 1 (-1 when the record is missing or the read fails); and the
 * callback gets the details.
 */
public final class UserFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;
    public final String identifier;
    /**
     * Used only in the log lines, to tell which caller started the fetch.
     */
    public final String reason;
    public final String id;
    public final boolean hold;
    public final Function1 callback;
    public final boolean saveState;

    public UserFetchCoroutine(SignInViewModel signInViewModel, String identifier, String reason, String id, boolean hold, Function1 callback, boolean saveState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = signInViewModel;
        this.identifier = identifier;
        this.reason = reason;
        this.id = id;
        this.hold = hold;
        this.callback = callback;
        this.saveState = saveState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UserFetchCoroutine(viewModel, identifier, reason, id, hold, callback, saveState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UserFetchCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SignInViewModel viewModel = this.viewModel;
        // Both reads are started before either is awaited, so they run at the same time.
        Task<DataSnapshot> user = viewModel.userStore.child(AppUtils.parseAccountEmail(identifier).email).get();
        Task<DataSnapshot> persistent = viewModel.dataStore.get();
        // whenAllComplete, unlike whenAll, completes even when a read fails, so each task is
        // checked on its own below.
        Tasks.whenAllComplete(user, persistent).addOnCompleteListener(done -> {
            // A missing record counts as a failure, the same as a failed read. The callback never
            // runs on this path, so a caller waiting on it gets no answer.
            if (!user.isSuccessful() || !user.getResult().exists()) {
                Log.d("ContentValues", "SignInProcess: no user data for " + reason);
                if (!hold) viewModel.progress.setValue(-1);
                return;
            }
            Object data = persistent.isSuccessful() ? persistent.getResult().getValue() : null;
            // A missing node gives null, and any value that is not a Map falls back to an empty
            // map.
            Map<?, ?> persistentData = data instanceof Map ? (Map<?, ?>) data : new LinkedHashMap<>();
            DatabaseDetails details = DatabaseDetails.fromMap(identifier, (Map<?, ?>) user.getResult().getValue(), persistentData);
            if (saveState) viewModel.state.setValue(details);
            Object limit = persistentData.get("nsfwTriggerLimit");
            // The limit is parsed from its string form, so a stored 5 and a stored "5" both give
            // 5; when it is unset the value is 3.
            viewModel.resultCode.setValue(limit == null ? 3 : Integer.parseInt(String.valueOf(limit)));
            Object fluxModels = persistentData.get("fluxModels");
            // fluxStatus is static, so this list is shared by every SignInViewModel. The split
            // does not trim: "a, b" gives "a" and " b".
            SignInViewModel.fluxStatus.setValue(fluxModels == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(String.valueOf(fluxModels).split(","))));
            Object softNsfw = persistentData.get("softNsfw"), solidNsfw = persistentData.get("solidNsfw");
            // LinkedHashSet drops duplicates and keeps the stored order: "x,y,x" gives {x, y}.
            viewModel.accountLive.setValue(softNsfw == null ? new LinkedHashSet<>() : new LinkedHashSet<>(Arrays.asList(String.valueOf(softNsfw).split(","))));
            viewModel.accountHolder.setValue(solidNsfw == null ? new LinkedHashSet<>() : new LinkedHashSet<>(Arrays.asList(String.valueOf(solidNsfw).split(","))));
            viewModel.items.setValue(PlanTable.fromConfig(persistentData.get("subscriptions")));
            // A missing or non-numeric value gives null here, unlike nsfwTriggerLimit, which is
            // parsed from text.
            viewModel.defaultLimit.setValue(persistentData.get("defaultLimit") instanceof Number ? ((Number) persistentData.get("defaultLimit")).intValue() : null);
            viewModel.adInterval.setValue(persistentData.get("adInterval") instanceof Number ? ((Number) persistentData.get("adInterval")).intValue() : null);
            // Set only after every setting above, so an observer of progress finds them already in
            // place.
            if (!hold) viewModel.progress.setValue(1);
            Log.d("ContentValues", "SignInProcess: got user data: " + reason);
            callback.invoke(details);
        });
        return Unit.INSTANCE;
    }
}
