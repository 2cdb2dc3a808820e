/*
 * Coroutine body that builds an OkHttp client and sends one request asynchronously, routing its
 * result to GenerationCallback2 with kind 0, so a response is handled by IpFetchCoroutine and a
 * failure by IpFetchFailureLogger.
 */
package app.generation;

import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import okhttp3.Request;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class GenerationRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final OkHttpClient.Builder client;

    public final Request request;
    public final Function1 callback;

    /**
     * The builder is stored and turned into a client only when the coroutine runs.
     */
    public GenerationRequestCoroutine(OkHttpClient.Builder client, Request request, Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new GenerationRequestCoroutine(this.client, this.request, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((GenerationRequestCoroutine) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * enqueue returns at once, so the coroutine finishes without suspending and the result arrives
     * later on an OkHttp thread; a null builder throws NullPointerException before any request is
     * sent.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        OkHttpClient.Builder builder = this.client;
        Objects.requireNonNull(builder);
        OkHttpClient httpClient = builder.build();
        httpClient.newCall(this.request).enqueue(new GenerationCallback2(0, this.callback));
        return Unit.INSTANCE;
    }
}
