package app.account;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs on main before the user lookup starts: imagesCount goes back to 0 until the lookup ends.
 */
public final class CheckUserExistsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel viewModel;

    public CheckUserExistsTask(SignInViewModel signInViewModel, Continuation continuation) {
        super(2, continuation);
        viewModel = signInViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CheckUserExistsTask(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckUserExistsTask) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Marks the lookup as running; the completion listener of the fetch sets 1 (done) or the
        // failure path -1.
        viewModel.imagesCount.setValue(0);
        return Unit.INSTANCE;
    }
}
