/*
 * Compares the two image counts in an already fetched account snapshot with those in the view
 * model's details, and writes the record back only when they differ. $task must have completed
 * successfully before this runs, because getResult is called on it directly. On a write, toMap of
 * the current details supplies every record field, and the two counts are replaced by the fetched
 * ones. A SignInTaskListener2 is then attached to the update Task, and invokeSuspend returns
 * before that update finishes.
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

import app.generation.AppUtils;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public final class SignInImageCountSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $accountKey;
    public final String $currentAccount;
    public final String $lastAccount;
    public final Task $task;
    public final SignInViewModel this$0;

    public SignInImageCountSync(Task task, SignInViewModel signInViewModel, String accountKey, String lastAccount, String currentAccount, Continuation continuation) {
        super(2, continuation);
        this.$task = task;
        this.this$0 = signInViewModel;
        this.$accountKey = accountKey;
        this.$lastAccount = lastAccount;
        this.$currentAccount = currentAccount;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SignInImageCountSync(this.$task, this.this$0, this.$accountKey, this.$lastAccount, this.$currentAccount, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SignInImageCountSync) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Task task = this.$task;
        // The child value is turned into text and parsed. A stored 12 gives 12, while a missing
        // child yields the text "null" and parseInt throws NumberFormatException.
        int imagesGenerated = Integer.parseInt(String.valueOf(((ca.DataSnapshot) task.getResult()).child("imagesGenerated").getValue()));
        int fluxImagesGenerated = Integer.parseInt(String.valueOf(((ca.DataSnapshot) task.getResult()).child("fluxImagesGenerated").getValue()));
        SignInViewModel viewModel = this.this$0;
        // Nothing is written when the flux count matches and the image count matches or both fetched counts are zero
        checkCounts: {
            // Worked cases: fetched 0 and 0 skip the image check, and fetched 5 against stored 5
            // passes it; both go on to the flux comparison. Fetched 5 against stored 3 breaks out
            // and writes.
            if (imagesGenerated != 0 || fluxImagesGenerated != 0) {
                Object details = viewModel.state.getValue();
                Intrinsics.checkNotNull(details);
                if (((DatabaseDetails) details).imagesGenerated != imagesGenerated) {
                    break checkCounts;
                }
            }
            Object details = viewModel.state.getValue();
            Intrinsics.checkNotNull(details);
            if (((DatabaseDetails) details).fluxImagesGenerated == fluxImagesGenerated) {
                Log.d("ContentValues",
                        "SignInProcess: images generated and flux images generated are both 0 in the new account, no changes made");
                return Unit.INSTANCE;
            }
        }
        ca.PersistentStore accountReference = viewModel.userStore.child(AppUtils.parseAccountEmail(this.$accountKey).email);
        Object details = viewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        // toMap builds a new map, so overwriting the counts leaves the details object unchanged;
        // this body never updates state itself.
        Map<String, Object> values = ((DatabaseDetails) details).toMap();
        values.put("imagesGenerated", imagesGenerated);
        values.put("fluxImagesGenerated", fluxImagesGenerated);
        // The map holds every record field, not just the two counts.
        Task updateTask = accountReference.updateChildren(values);
        Task fetchTask = this.$task;
        SignInViewModel viewModel1 = this.this$0;
        String lastAccount = this.$lastAccount;
        String currentAccount = this.$currentAccount;
        // The listener receives the fetched counts that were written, plus the original fetch task
        // and both names.
        updateTask.addOnCompleteListener(new SignInTaskListener2(fetchTask, viewModel1, lastAccount, imagesGenerated, fluxImagesGenerated, currentAccount));
        return Unit.INSTANCE;
    }
}
