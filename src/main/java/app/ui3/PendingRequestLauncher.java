/*
 * Moves the pending-request scan off the calling context. Each run creates a coroutine scope on
 * the IO dispatcher and launches PendingRequestCoercer there with the same five captured
 * arguments. invokeSuspend returns as soon as the launch is made, without waiting for the scan to
 * finish.
 */
package app.ui3;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.compose.runtime.MutableState;
import com.google.accompanist.permissions.PermissionState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class PendingRequestLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CoroutineScope scope; public final MutableState pendingState; public final PermissionState config; public final boolean forceRetry;
    public final MutableState resultState;

    public PendingRequestLauncher(CoroutineScope coroutineScope, MutableState mutableState, PermissionState permissionState, boolean retry, MutableState mutableState2, Continuation continuation) {
        super(2, continuation); this.scope = coroutineScope; this.pendingState = mutableState; this.config = permissionState;
        this.forceRetry = retry; this.resultState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PendingRequestLauncher(scope, pendingState, config, forceRetry, resultState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingRequestLauncher) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The new scope is not stored, so the scan is not tied to the caller's scope and is not
        // cancelled with it. The caller's scope is still passed on, and the scan launches its
        // permission jobs there.
        CoroutineScope backgroundScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        // A null continuation is enough because launch supplies the completion when it creates the
        // coroutine from this lambda.
        BuildersKt.launch(backgroundScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PendingRequestCoercer(scope, pendingState, config, forceRetry, resultState, null));
        return Unit.INSTANCE;
    }
}
