/*
 * First hop of updateImages. The view model starts this block on an IO-dispatcher scope. The block
 * only starts a ManageImagesTask with the same values on a new main-dispatcher scope and then
 * returns. The raw account id, the trimmed id (held in userName), both mode codes and the onDone
 * callback pass through unchanged.
 */
package app.account;

import app.ui2.UiHelpers;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.coroutines.Continuation;

public final class ManageImagesLauncher extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Untrimmed id, exactly as it was passed to updateImages.
     */
    public final String accountId;
    public final int imageMode;
    public final int fluxImageMode;
    public final Function0 onDone;
    /**
     * Holds the trimmed id from updateImages.
     */
    public final String userName;
    public final SignInViewModel viewModel;

    public ManageImagesLauncher(SignInViewModel viewModel,
                                String accountId,
                                String userName,
                                int imageMode,
                                int fluxImageMode,
                                Function0 onDone,
                                Continuation<? super ManageImagesLauncher> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
        this.accountId = accountId;
        this.userName = userName;
        this.imageMode = imageMode;
        this.fluxImageMode = fluxImageMode;
        this.onDone = onDone;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Builds a fresh instance with the same captured values; the incoming value is ignored.
        return new ManageImagesLauncher(viewModel, accountId, userName, imageMode, fluxImageMode, onDone, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Creates a new instance for this completion and runs its body with Unit as the resume
        // value.
        return ((ManageImagesLauncher) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Hands the work to a new main-dispatcher scope. Nothing here waits for that block before
        // returning Unit.
        UiHelpers.createTaskHandle(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                null, 0,
                new ManageImagesTask(viewModel, accountId, userName, imageMode, fluxImageMode, onDone, null), 3);
        return Unit.INSTANCE;
    }
}
