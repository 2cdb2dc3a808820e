/*
 * Second hop of the image-count update, run on the main dispatcher. It asks the view model to
 * reload the account through fetchData, passing a PlacementLambda as the callback. That lambda
 * carries the two mode codes, the view model, the trimmed id and onDone.
 */
package app.account;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.ui7.PlacementLambda;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ManageImagesTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Raw id from updateImages; fetchData trims it itself and also passes the raw value on.
     */
    public final String accountId;
    public final int imageMode;
    public final int fluxImageMode;
    public final Function0 onDone;
    /**
     * Trimmed id from updateImages, given to the PlacementLambda.
     */
    public final String userName;
    public final SignInViewModel viewModel;

    public ManageImagesTask(SignInViewModel viewModel,
                            String accountId,
                            String userName,
                            int imageMode,
                            int fluxImageMode,
                            Function0 onDone,
                            Continuation<? super ManageImagesTask> completion) {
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
        return new ManageImagesTask(viewModel, accountId, userName, imageMode, fluxImageMode, onDone, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ManageImagesTask) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // hold and saveState are both true here. The reason string appears in fetchData's log line
        // and is also handed to its fetch block.
        viewModel.fetchData(
                accountId,
                true,
                true,
                "manage images generated",
                new PlacementLambda(imageMode, fluxImageMode, 2, viewModel, userName, onDone));
        return Unit.INSTANCE;
    }
}
