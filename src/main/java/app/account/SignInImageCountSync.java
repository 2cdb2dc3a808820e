package app.account;

import android.util.Log;

import app.generation.AppUtils;

import com.google.android.gms.tasks.Task;

import java.util.Map;

/**
 * Compares the counts fetched by $task with those in viewModel.state. When they differ, it writes
 * the fetched counts back to the account record.
 */
public final class SignInImageCountSync extends bc.h_2 implements hc.e_2 {
    public final String $accountKey;
    public final String $currentAccount;
    public final String $lastAccount;
    public final Task $task;
    public final SignInViewModel this$0;

    public SignInImageCountSync(Task task, SignInViewModel signInViewModel, String accountKey, String lastAccount, String currentAccount, zb.d_2 continuation) {
        super(2, continuation);
        this.$task = task;
        this.this$0 = signInViewModel;
        this.$accountKey = accountKey;
        this.$lastAccount = lastAccount;
        this.$currentAccount = currentAccount;
    }

    @Override
    public final zb.d_2 create(Object value, zb.d_2 continuation) {
        return new SignInImageCountSync(this.$task, this.this$0, this.$accountKey, this.$lastAccount, this.$currentAccount, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SignInImageCountSync) create((rc.b0_2) scope, (zb.d_2) completion)).invokeSuspend(vb.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ac.a_2 coroutineSingletons = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(result);
        Task task = this.$task;
        // $task must have completed successfully, since getResult throws otherwise. Each value's
        // text must parse as a decimal int; "12.0" would throw NumberFormatException.
        int imagesGenerated = Integer.parseInt(String.valueOf(((ca.a_2) task.getResult()).a("imagesGenerated").b()));
        int fluxImagesGenerated = Integer.parseInt(String.valueOf(((ca.a_2) task.getResult()).a("fluxImagesGenerated").b()));
        SignInViewModel viewModel = this.this$0;
        // Nothing is written when the flux count matches and the image count matches or both fetched counts are zero
        checkCounts: {
            // Fetched 5 and 0 against stored 5 and 0 writes nothing, while stored 3 and 0 writes.
            // Fetched 0 and 0 against stored 7 and 0 also writes nothing, because the image count
            // is ignored when both fetched counts are zero.
            if (imagesGenerated != 0 || fluxImagesGenerated != 0) {
                Object details = viewModel.state.d();
                ob.i0_2.p0(details);
                if (((DatabaseDetails) details).imagesGenerated != imagesGenerated) {
                    break checkCounts;
                }
            }
            Object details = viewModel.state.d();
            ob.i0_2.p0(details);
            if (((DatabaseDetails) details).fluxImagesGenerated == fluxImagesGenerated) {
                Log.d("ContentValues",
                        "SignInProcess: images generated and flux images generated are both 0 in the new account, no changes made");
                return vb.x_2.a;
            }
        }
        ca.e_2 accountReference = viewModel.userStore.a(AppUtils.parseAccountEmail(this.$accountKey).key);
        Object details = viewModel.state.d();
        ob.i0_2.p0(details);
        // The current details and the two fetched counts are passed in to build the map written
        // here.
        Task updateTask = accountReference.e((Map) rc.c0_2.X0((DatabaseDetails) details, new Integer(imagesGenerated), null, null, null, null, null, null, null,
                null, new Integer(fluxImagesGenerated), 7164));
        Task fetchTask = this.$task;
        SignInViewModel viewModel1 = this.this$0;
        String lastAccount = this.$lastAccount;
        String currentAccount = this.$currentAccount;
        // The coroutine returns before the write finishes. SignInTaskListener2 handles the
        // outcome, given both counts and both account names.
        updateTask.addOnCompleteListener(new SignInTaskListener2(fetchTask, viewModel1, lastAccount, imagesGenerated, fluxImagesGenerated, currentAccount));
        return vb.x_2.a;
    }
}
