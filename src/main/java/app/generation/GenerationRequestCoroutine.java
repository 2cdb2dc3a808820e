package app.generation;

import java.util.Objects;

import continuation.Continuation;
import core.Unit;
import coroutines.SuspendLambda;
import functions.Function1;
import functions.Function2;
import http.HttpClient;
import http.HttpClientBuilder;
import intrinsics.CoroutineSingletons;
import requests.Request;
import results.ResultKt;
import scope.CoroutineScope;

/**
 * Sends request asynchronously and returns at once; the outcome reaches callback through
 * GenerationCallback2.
 */
public final class GenerationRequestCoroutine extends SuspendLambda implements Function2 {

    public final HttpClientBuilder client;

    public final Request request;
    public final Function1 callback;

    public GenerationRequestCoroutine(HttpClientBuilder client, Request request, Function1 callback, Continuation continuation) {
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

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        HttpClientBuilder builder = this.client;
        // A null builder throws NullPointerException before any client is built.
        Objects.requireNonNull(builder);
        // A new client is built from builder on every run.
        HttpClient httpClient = new HttpClient(builder);
        // Kind 0 routes the response to IpFetchCoroutine, not to generation-response handling.
        httpClient.newCall(this.request).enqueue(new GenerationCallback2(0, this.callback));
        return Unit.INSTANCE;
    }
}
