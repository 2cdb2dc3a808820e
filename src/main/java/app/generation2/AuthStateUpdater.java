package app.generation2;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body launched when the socket reports an authentication message. Its only effect is
 * handing Boolean.TRUE to ListHelpers.connected.
 */
public final class AuthStateUpdater extends SuspendLambda implements Function2 {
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
        m9.b_2.I1(obj);
        MutableLiveData pendingFetchesData = ListHelpers.pendingFetches;
        ListHelpers.connected.k(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
