/*
 * Starts a read of one account's record and hands the outcome to a TaskCompleteListener.
 * invokeSuspend does not wait: it registers the listener on the read Task and returns Unit at
 * once. The listener therefore runs later, when the Task completes, with the view model and the
 * three account names captured here.
 */
package app.account;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import app.generation.AppUtils;

import com.google.android.gms.tasks.Task;

public final class SignInAccountSwitch extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only selects which record is read; the other three names go to the listener.
     */
    public final String $accountKey;
    public final String $currentAccount;
    public final String $pendingAccount;
    public final String $previousAccount;
    public final SignInViewModel this$0;

    public SignInAccountSwitch(SignInViewModel signInViewModel, String accountKey, String previousAccount, String currentAccount, String pendingAccount, Continuation continuation) {
        super(2, continuation);
        this.this$0 = signInViewModel;
        this.$accountKey = accountKey;
        this.$previousAccount = previousAccount;
        this.$currentAccount = currentAccount;
        this.$pendingAccount = pendingAccount;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SignInAccountSwitch(this.this$0, this.$accountKey, this.$previousAccount, this.$currentAccount, this.$pendingAccount, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SignInAccountSwitch) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The child key is the email field of the parsed account key; get() returns a Task whose
        // result arrives asynchronously.
        Task task = this.this$0.userStore.child(AppUtils.parseAccountEmail(this.$accountKey).email).get();
        SignInViewModel signInViewModel = this.this$0;
        String previousAccount = this.$previousAccount;
        String currentAccount = this.$currentAccount;
        String pendingAccount = this.$pendingAccount;
        // The listener takes previous account, view model, current account and pending account in
        // that order, unlike this class's constructor, so keep the positions matched when editing.
        task.addOnCompleteListener(new TaskCompleteListener(2, previousAccount, signInViewModel, currentAccount, pendingAccount));
        return Unit.INSTANCE;
    }
}
