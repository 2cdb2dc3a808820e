/*
 * Failure block for updateSubscriptions, started on a main-dispatcher scope when starting the
 * update throws. It logs the failure and sets fluxCount to -1. That is the same field and value
 * the image-count failure block sets, so the value alone does not tell the two apart.
 */
package app.account;

import android.util.Log;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SubscriptionUpdateFailure extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SignInViewModel viewModel;

    public SubscriptionUpdateFailure(SignInViewModel viewModel, Continuation<? super SubscriptionUpdateFailure> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Builds a fresh instance for the completion; the incoming value is ignored.
        return new SubscriptionUpdateFailure(viewModel, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((SubscriptionUpdateFailure) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block was resumed with a failure.
        ResultKt.throwOnFailure($result);
        Log.d("ContentValues", "SignInProcess: failed to update subscription");
        // setValue must run on the main thread, which the caller's main-dispatcher scope provides.
        viewModel.fluxCount.setValue(-1);
        return Unit.INSTANCE;
    }
}
