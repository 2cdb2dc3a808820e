package app.account;

import app.generation.AppUtils;
import app.listener.TaskCompleteListener;

import com.google.android.gms.tasks.Task;

/**
 * Gets a task from userStore for the key parsed from $accountKey. It hands that task's result to a
 * TaskCompleteListener along with the previous, current and pending account names.
 */
public final class SignInAccountSwitch extends bc.h_2 implements hc.e_2 {
    public final String $accountKey;
    public final String $currentAccount;
    public final String $pendingAccount;
    public final String $previousAccount;
    public final SignInViewModel this$0;

    public SignInAccountSwitch(SignInViewModel signInViewModel, String accountKey, String previousAccount, String currentAccount, String pendingAccount, zb.d_2 continuation) {
        super(2, continuation);
        this.this$0 = signInViewModel;
        this.$accountKey = accountKey;
        this.$previousAccount = previousAccount;
        this.$currentAccount = currentAccount;
        this.$pendingAccount = pendingAccount;
    }

    @Override
    public final zb.d_2 create(Object value, zb.d_2 continuation) {
        return new SignInAccountSwitch(this.this$0, this.$accountKey, this.$previousAccount, this.$currentAccount, this.$pendingAccount, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SignInAccountSwitch) create((rc.b0_2) scope, (zb.d_2) completion)).invokeSuspend(vb.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ac.a_2 coroutineSingletons = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(result);
        Task task = this.this$0.userStore.a(AppUtils.parseAccountEmail(this.$accountKey).key).b();
        SignInViewModel signInViewModel = this.this$0;
        String previousAccount = this.$previousAccount;
        String currentAccount = this.$currentAccount;
        String pendingAccount = this.$pendingAccount;
        // The body returns as soon as the listener is registered. Nothing here waits for the task,
        // so all handling of its result happens in the listener.
        task.addOnCompleteListener(new TaskCompleteListener(2, previousAccount, signInViewModel, currentAccount, pendingAccount));
        return vb.x_2.a;
    }
}
