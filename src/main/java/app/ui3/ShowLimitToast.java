/*
 * Shows a long toast on the captured activity saying the daily generation limit is reached, then
 * finishes without suspending. Toast.makeText throws on a thread without a Looper, so this job
 * works only when run on a thread such as the main one.
 */
package app.ui3;

import android.app.Activity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ShowLimitToast extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Context for the toast. This job object keeps a reference to it for as long as the job itself
     * is held.
     */
    public final Activity activity;

    public ShowLimitToast(Activity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowLimitToast(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShowLimitToast) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume throws here, and no toast is shown.
        ResultKt.throwOnFailure(result);

        // Tell the user the daily limit is reached
        android.widget.Toast.makeText(activity, "Daily generation limit reached, upgrade plan for more generations.", android.widget.Toast.LENGTH_LONG).show();

        return Unit.INSTANCE;
    }
}
