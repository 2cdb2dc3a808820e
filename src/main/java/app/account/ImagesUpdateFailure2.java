/*
 * Failure block for the view model's image-count update. It is started on a main-dispatcher scope
 * when starting that update throws, logs the failure and sets fluxCount to -1.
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

public final class ImagesUpdateFailure2 extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SignInViewModel viewModel;

    public ImagesUpdateFailure2(SignInViewModel viewModel, Continuation<? super ImagesUpdateFailure2> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImagesUpdateFailure2(viewModel, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ImagesUpdateFailure2) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block was resumed with a failure.
        ResultKt.throwOnFailure($result);
        Log.d("ContentValues", "SignInProcess: failed to update images generated");
        // setValue must run on the main thread, and the caller starts this block on a
        // main-dispatcher scope.
        viewModel.fluxCount.setValue(-1);
        return Unit.INSTANCE;
    }
}
