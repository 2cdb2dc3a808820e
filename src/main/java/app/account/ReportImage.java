package app.account;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

/**
 * Fetches data for imageName under the label "report image" and hands path, reason and onResult to
 * the DetailsSaver that runs on the result.
 */
public final class ReportImage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 onResult;
    public final String reason;
    public final String imagePath;
    public final String imageName;
    public final SignInViewModel viewModel;

    public ReportImage(SignInViewModel signInViewModel, String str, String str2, String str3, Function0 action, Continuation continuation) {
        super(2, continuation);
        viewModel = signInViewModel;
        imageName = str;
        imagePath = str2;
        reason = str3;
        onResult = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportImage(viewModel, imageName, imagePath, reason, onResult, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReportImage) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SignInViewModel signInViewModel = viewModel;
        // Returns without waiting for the fetch; onResult is reached only through the DetailsSaver.
        signInViewModel.fetchData(imageName, true, true, "report image", new DetailsSaver(signInViewModel, imagePath, reason, onResult, 5));
        return Unit.INSTANCE;
    }
}
