/*
 * Handles a successful IP lookup response: it reads the body as text, takes the "ip" entry from
 * it, and starts a time zone lookup for that address with the caller's callback wrapped in
 * IpCallback. GenerationCallback2 launches it on the main dispatcher for kind 0 responses.
 */
package app.generation;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import app.network.IpCallback;

public final class IpFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Response response;

    /**
     * Not invoked here; it is only passed into the IpCallback for the time zone lookup.
     */
    public final Function1 callback;

    public IpFetchCoroutine(Response response, Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.response = response;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new IpFetchCoroutine(response, callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((IpFetchCoroutine) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ResponseBody responseBody = this.response.body();
        // A null body fails the Kotlin null check with NullPointerException.
        Intrinsics.checkNotNull(responseBody);
        String bodyText;
        try {
            // string() consumes the body, so both parses below work from this saved text rather
            // than the response.
            bodyText = responseBody.string();
        } catch (java.io.IOException e) {
            // As in Kotlin, a failed read ends the coroutine with the exception.
            throw new java.io.UncheckedIOException(e);
        }
        Object ip = AppUtils.parseSettingsMap(AppUtils.splitJsonTopLevel(bodyText)).get("ip");
        // A body without an "ip" entry throws here, before the time zone lookup starts.
        Intrinsics.checkNotNull(ip);
        AppUtils.fetchTimeZone((String) ip, new IpCallback(23, this.callback));
        Object ip2 = AppUtils.parseSettingsMap(AppUtils.splitJsonTopLevel(bodyText)).get("ip");
        Intrinsics.checkNotNull(ip2);
        // Logged only after the lookup has been started, so a parse failure above leaves no log
        // line.
        Log.d("", "GetIP: ip " + ((String) ip2));
        return Unit.INSTANCE;
    }
}
