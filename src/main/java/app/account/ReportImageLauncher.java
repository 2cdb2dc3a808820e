/*
 * The launched ReportImage gets the same name, path, reason and onResult, plus a null continuation
 * that launch replaces when it calls create. This body only hands off the work, so it finishes
 * right after the launch call.
 */
package app.account;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Starts ReportImage as a new task in a scope on Dispatchers.Main and returns at once,
 * without waiting for the report.
 */
public final class ReportImageLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 onResult;
    public final String reason;
    public final String imagePath;
    public final String imageName;
    public final SignInViewModel viewModel;

    /**
     * The three strings arrive as imageName, imagePath and reason in that order. They are passed
     * to ReportImage in the same order.
     */
    public ReportImageLauncher(SignInViewModel signInViewModel, String str, String str2, String str3, Function0 action, Continuation continuation) {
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
        ResultKt.throwOnFailure(obj);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Each run builds a fresh CoroutineScope with its own new Job, unrelated to the caller's.
        // Cancelling the coroutine that ran this body does not cancel the report.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportImage(viewModel, imageName, imagePath, reason, onResult, null));
        return Unit.INSTANCE;
    }
}
