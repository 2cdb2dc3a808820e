/*
 * Coroutine body launched on the main dispatcher when the kind 0 request fails; it writes the
 * exception message to the debug log and does nothing else.
 */
package app.generation;

import android.util.Log;

import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class IpFetchFailureLogger extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Its message may be null, which then appears as the text null in the log.
     */
    public final IOException exception;

    public IpFetchFailureLogger(IOException exception, Continuation continuation) {
        super(2, continuation);
        this.exception = exception;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new IpFetchFailureLogger(exception, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((IpFetchFailureLogger) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // No callback is held, so this log line is the only record of the failure here.
        Log.d("", "GetIP: failed " + exception.getMessage());
        return Unit.INSTANCE;
    }
}
