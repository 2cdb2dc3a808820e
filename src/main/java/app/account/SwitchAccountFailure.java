/*
 * Turns a failed account switch into a status the UI can observe. TaskCompleteListener launches it
 * on the main dispatcher when reading the old account's record fails. It logs and writes -1, and
 * it leaves the current account as it was.
 */
package app.account;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Main-thread handler used when switchAccount cannot launch its coroutine. It logs and reports
 * status -1 through fluxCount, as the other failure handlers do.
 */
public final class SwitchAccountFailure extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;

    public SwitchAccountFailure(SignInViewModel signInViewModel, Continuation continuation) {
        super(2, continuation);
        viewModel = signInViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SwitchAccountFailure(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SwitchAccountFailure) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Log.d("ContentValues", "SignInProcess: failed to switch account");
        // setValue needs the main thread, which the launching dispatcher provides.
        // ReportFailureJob writes the same -1 value, so one fluxCount observer can handle both
        // failures.
        viewModel.fluxCount.setValue(-1);
        return Unit.INSTANCE;
    }
}
