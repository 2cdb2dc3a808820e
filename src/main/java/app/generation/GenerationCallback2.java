package app.generation;

import android.util.Log;

import java.io.IOException;

import app.generation2.GenerationFailureCoroutine;
import app.generation2.GenerationResponseCoroutine;
import app.model.editor.Intrinsics;
import app.ui2.UiHelpers;
import calls.Call;
import dispatch.MainDispatcherLoader;
import factory.CoroutineScopeHolder;
import functions.Function1;
import http.Callback;
import http.Response;
import scheduling.DefaultScheduler;
import scope.Dispatchers;

/**
 * HTTP callback whose kind picks the handler: 0 for the IP lookup, any other value for a
 * generation response.
 */
public final class GenerationCallback2 implements Callback {
    public final int kind;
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
                DefaultScheduler defaultDispatcher = Dispatchers.Default;
                // The IP result is handled on the main dispatcher.
                UiHelpers.createTaskHandle(CoroutineScopeHolder.createScope(MainDispatcherLoader.dispatcher), null, 0, new IpFetchCoroutine(response, function1, null), 3);
                return;
            default:
                Log.d("ContentValues", "GenerationProcess: got generation response");
                // Generation responses are processed on the IO dispatcher instead.
                UiHelpers.createTaskHandle(CoroutineScopeHolder.createScope(Dispatchers.IO), null, 0, new GenerationResponseCoroutine(response, function1, null), 3);
                return;
        }
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        // Failures of either kind are handled on the main dispatcher. Kind 0 only logs; other
        // kinds start GenerationFailureCoroutine with callback and the exception.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                DefaultScheduler defaultDispatcher = Dispatchers.Default;
                UiHelpers.createTaskHandle(CoroutineScopeHolder.createScope(MainDispatcherLoader.dispatcher), null, 0, new IpFetchFailureLogger(exception, null), 3);
                return;
            default:
                Intrinsics.checkNotNullParameter(call, "call");
                DefaultScheduler defaultScheduler = Dispatchers.Default;
                UiHelpers.createTaskHandle(CoroutineScopeHolder.createScope(MainDispatcherLoader.dispatcher), null, 0, new GenerationFailureCoroutine(this.callback, exception, null), 3);
                return;
        }
    }
}
