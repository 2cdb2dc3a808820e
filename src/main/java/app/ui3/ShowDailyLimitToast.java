/*
 * Shows a long toast saying that the daily generation limit was reached. GenerateImageAction
 * launches it on a main-dispatcher scope when a non-tester account on the paid, tester-flag or
 * bypass path has reached its limit.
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

public final class ShowDailyLimitToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity $activity;

    public ShowDailyLimitToast(Activity activity, Continuation continuation) {
        super(2, continuation);
        this.$activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowDailyLimitToast(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        ShowDailyLimitToast action = (ShowDailyLimitToast) create((CoroutineScope) value, (Continuation) continuation);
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
        Toast.makeText(this.$activity, "Daily generation limit reached.", 1).show();
        return Unit.INSTANCE;
    }
}
