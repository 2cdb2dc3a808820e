/*
 * Prepares the splash screen when login details are stored. It resets the sign-in progress, starts
 * a data fetch for the saved email and calls checkUserExists, all in one step with no suspension.
 * Without stored login details it does nothing.
 */
package app.ui3;

import android.content.Context;

import app.account.SignInViewModel;
import app.generation.AppUtils;
import main.MainViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SplashLoadJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context context;
    public final SignInViewModel repository;
    public final MainViewModel viewModel;

    public SplashLoadJob(Context context, SignInViewModel repository, MainViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.repository = repository;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance with the same context, repository and view model.
        return new SplashLoadJob(this.context, this.repository, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SplashLoadJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (AppUtils.hasLoginDetails(this.context)) {
            SignInViewModel signInViewModel = this.repository;
            Context context = this.context;
            signInViewModel.progress.setValue(0);
            // Progress is read after it has been set to 0. fetchData is skipped when progress is 1.
            // Its third argument is true only while viewModel.dataLoaded is false.
            if (((Number) signInViewModel.progress.getValue()).intValue() != 1) {
                // The saved email is read again from stored login details on each call, and the
                // descriptive string is passed through to fetchData.
                signInViewModel.fetchData(AppUtils.readLoginEmail(context), false, !((Boolean) this.viewModel.dataLoaded.getValue()).booleanValue(), "load splash on first database call", new ResultEventHandler(this.viewModel, 0));
            }
            // checkUserExists runs when imagesCount is null or holds any value other than 1.
            Integer count = (Integer) signInViewModel.imagesCount.getValue();
            if (count == null || count.intValue() != 1) {
                SignInViewModel.checkUserExists(signInViewModel, AppUtils.readLoginEmail(context));
            }
        }
        return Unit.INSTANCE;
    }
}
