/*
 * Calls loadGalleryIndex on the captured GalleryManager when launched and returns; the body does
 * nothing else and never suspends.
 */
package app.ui3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.account.GalleryManager;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ResetStateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalleryManager $sharedState;

    public ResetStateAction(GalleryManager sharedAppState, Continuation continuation) {
        super(2, continuation);
        this.$sharedState = sharedAppState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create ignores the scope value, and every instance shares the one GalleryManager.
        return new ResetStateAction(this.$sharedState, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        ResetStateAction action = (ResetStateAction) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Runs on the launching scope's dispatcher, so any thread requirement of loadGalleryIndex
        // falls to the caller.
        this.$sharedState.loadGalleryIndex();
        return Unit.INSTANCE;
    }
}
