/*
 * Shows a long toast saying the daily limit was reached and that subscribing gives more
 * generations. GenerateImageAction launches it on a main-dispatcher scope for free, non-tester
 * users in limited mode whose generation count has reached the limit.
 */
package app.ui3;

import android.app.Activity;
import android.widget.Toast;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ShowSubscribeLimitToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity $activity;

    public ShowSubscribeLimitToast(Activity activity, Continuation continuation) {
        super(2, continuation);
        this.$activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowSubscribeLimitToast(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        ShowSubscribeLimitToast action = (ShowSubscribeLimitToast) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Duration 1 is Toast.LENGTH_LONG; the toast needs a looper thread, which the
        // main-dispatcher launch provides.
        Toast.makeText(this.$activity, "Daily generation limit reached, subscribe for more generations.", 1).show();
        return Unit.INSTANCE;
    }
}
