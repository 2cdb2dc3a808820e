package app.account;

import app.ui2.UiHelpers;
import continuations.Continuation;
import core.Unit;
import coroutines.Dispatchers;
import dispatch.DispatcherHolder;
import functions.Action;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import results.ResultUtils;
import scheduling.SchedulerDispatcher;
import scopes.CoroutineScopeHolder;

/**
 * Starts ReportImage as a new task in a scope on DispatcherHolder.dispatcher and returns at once,
 * without waiting for the report.
 */
public final class ReportImageLauncher extends SuspendLambda implements Function2 {
    public final Action onResult;
    public final String reason;
    public final String imagePath;
    public final String imageName;
    public final SignInViewModel viewModel;

    public ReportImageLauncher(SignInViewModel signInViewModel, String str, String str2, String str3, Action action, Continuation continuation) {
        super(2, continuation);
        viewModel = signInViewModel;
        imageName = str;
        imagePath = str2;
        reason = str3;
        onResult = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportImageLauncher(viewModel, imageName, imagePath, reason, onResult, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReportImageLauncher) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        SchedulerDispatcher defaultDispatcher = Dispatchers.a;
        // ReportImage gets a null continuation because the launched task supplies its own when it
        // starts the body.
        UiHelpers.createTaskHandle(CoroutineScopeHolder.createScope(DispatcherHolder.dispatcher), null, 0, new ReportImage(viewModel, imageName, imagePath, reason, onResult, null), 3);
        return Unit.INSTANCE;
    }
}
