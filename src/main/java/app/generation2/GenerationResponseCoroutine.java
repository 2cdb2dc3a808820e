/*
 * Reads an OkHttp response inside a coroutine and passes its body text, or null, to a one-argument
 * callback. The coroutine machinery calls invoke, which builds a fresh instance through create and
 * runs invokeSuspend once. That step reads the body, logs the status code and text, then calls the
 * callback without ever suspending.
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
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Coroutine body that reads the reply of an HTTP generation request and hands its text to
 * callback. A reply that is not 2xx, has no body or cannot be read hands null instead.
 */
public final class GenerationResponseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Response response;
    public final Function1 callback;

    public GenerationResponseCoroutine(Response response, Function1 callback, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, continuation);
        this.response = response;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new GenerationResponseCoroutine(response, callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((GenerationResponseCoroutine) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before the body is touched.
        ResultKt.throwOnFailure(result);
        // Stays null when the body is missing or reading it throws, so those cases reach the
        // callback as null.
        String text = null;
        ResponseBody body = response.body();
        try {
            if (body != null) {
                text = body.string();
            }
        } catch (IOException e) {
            Log.d("", "GenerationProcess: could not read generation response " + e.getMessage());
        }
        Log.d("", "GenerationProcess: generation response " + response.code() + " " + text);
        // Text read from a non-2xx reply is logged but not handed on; in that case the callback
        // gets null.
        callback.invoke(response.isSuccessful() ? text : null);
        return Unit.INSTANCE;
    }
}
