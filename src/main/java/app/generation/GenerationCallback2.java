/*
 * Receives OkHttp call results and passes each one to a coroutine chosen by the kind given at
 * construction. Kind 0 serves the IP lookup request: a response is parsed on the main dispatcher
 * and a failure is only logged there. Any other kind serves a generation request: a response is
 * processed on the IO dispatcher and a failure goes, with the stored callback, to a coroutine on
 * the main dispatcher.
 */
package app.generation;

import android.util.Log;

import java.io.IOException;

import app.generation2.GenerationFailureCoroutine;
import app.generation2.GenerationResponseCoroutine;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class GenerationCallback2 implements Callback {
    /**
     * Selects the handling path: 0 for the IP lookup, any other value for a generation request.
     */
    public final int kind;
    /**
     * Passed on unchanged to whichever coroutine handles the result.
     */
    public final Function1 callback;

    public GenerationCallback2(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int i = this.kind;
        Function1 function1 = this.callback;
        switch (i) {
            case 0:
                CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                // Each launch uses a new scope that nothing keeps, so the work is tied to no
                // lifecycle and OkHttp's callback thread returns at once.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IpFetchCoroutine(response, function1, null));
                return;
            default:
                Log.d("ContentValues", "GenerationProcess: got generation response");
                // The response is handed over unread, so any body read in
                // GenerationResponseCoroutine happens on the IO dispatcher.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GenerationResponseCoroutine(response, function1, null));
                return;
        }
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IpFetchFailureLogger(exception, null));
                return;
            default:
                Intrinsics.checkNotNullParameter(call, "call");
                CoroutineDispatcher defaultScheduler = Dispatchers.getDefault();
                // The stored callback and the exception both go to GenerationFailureCoroutine,
                // whereas the kind 0 path passes only the exception.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GenerationFailureCoroutine(this.callback, exception, null));
                return;
        }
    }
}
