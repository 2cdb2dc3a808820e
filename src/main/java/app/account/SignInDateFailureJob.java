/*
 * Coroutine body run after a failed date update during sign-in. It logs the failure and sets the
 * view model's fluxCount to -1.
 */
package app.account;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SignInDateFailureJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel this$0;

    public SignInDateFailureJob(SignInViewModel $receiver, Continuation $completion) {
        super(2, $completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new SignInDateFailureJob(this.this$0, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call builds a fresh copy bound to the same view model and runs it at once; nothing
        // suspends, so the update is done before Unit is returned.
        SignInDateFailureJob job = (SignInDateFailureJob) this.create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        Log.d("ContentValues", "SignInProcess: failed to update date");
        this.this$0.fluxCount.setValue(-1);
        return Unit.INSTANCE;
    }

}
