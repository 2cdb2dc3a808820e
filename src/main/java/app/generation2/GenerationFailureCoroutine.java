/*
 * Reports a failed HTTP call: it logs the exception's message, then calls the callback with null
 * so the caller sees no reply. create copies both fields into a fresh instance for each
 * continuation, and invoke builds and runs it in one step without suspending.
 */
package app.generation2;

import android.util.Log;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body for an HTTP generation request that failed before any reply: it logs the
 * exception and hands null to callback.
 */
public final class GenerationFailureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final IOException exception;

    public GenerationFailureCoroutine(Function1 callback, IOException exception, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new GenerationFailureCoroutine(callback, exception, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((GenerationFailureCoroutine) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as result is thrown here, before the log and the callback.
        ResultKt.throwOnFailure(result);
        Log.d("", "GenerationProcess: generation request failed " + exception.getMessage());
        // Null is the no-reply value, the same one postGenerationRequest hands its callback when a
        // call fails.
        callback.invoke(null);
        return Unit.INSTANCE;
    }
}
