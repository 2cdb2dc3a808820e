package app.account;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body for a failed image report: logs, then sets the view model's fluxCount to -1, as the
 * other failure jobs of the account (SignInDateFailureJob, SubscriptionUpdateFailure) do.
 */
public final class ReportFailureJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;

    public ReportFailureJob(SignInViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReportFailureJob(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ReportFailureJob) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Log.d("ContentValues", "SignInProcess: failed to report the image");
        viewModel.fluxCount.setValue(-1);
        return Unit.INSTANCE;
    }
}
