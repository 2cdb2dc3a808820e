/*
 * Coroutine body that finishes in one step. create builds a fresh instance for each launch, and
 * invoke creates one and runs it at once. invokeSuspend never returns the suspended marker, so the
 * whole effect happens during the launching dispatch.
 */
package app.generation2;

import androidx.lifecycle.MutableLiveData;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body launched when the socket reports an authentication message. Its only effect is
 * handing Boolean.TRUE to GenerationManager.loadingState.
 */
public final class AuthStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public AuthStateUpdater(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AuthStateUpdater(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AuthStateUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the coroutine was resumed with one; otherwise the passed Unit is
        // ignored.
        ResultKt.throwOnFailure(obj);
        MutableLiveData pendingFetchesData = GenerationManager.activeRequests;
        // MutableLiveData.setValue must run on the main thread, and WsMessageHandler launches this
        // class on Dispatchers.getMain().
        GenerationManager.loadingState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
