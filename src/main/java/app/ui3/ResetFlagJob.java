/*
 * Sets the sign-in view model's subscribedCount to 0 and then the editor's flagState to false, and
 * finishes without suspending. LoadCachedBitmapJob launches it on a main-dispatcher scope. create
 * copies both view-model references into a new instance for each continuation.
 */
package app.ui3;

import app.account.SignInViewModel;
import main.MainViewModel;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ResetFlagJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;
    public final MainViewModel editor;

    public ResetFlagJob(SignInViewModel viewModel, MainViewModel editor, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.editor = editor;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetFlagJob(this.viewModel, this.editor, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ResetFlagJob) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume throws here, so neither value is reset.
        ResultKt.throwOnFailure(result);

        // 1. Reset the subscribed count
        viewModel.subscribedCount.setValue(0);

        // 2. Clear the editor flag
        editor.flagState.setValue(false);

        return Unit.INSTANCE;
    }
}
