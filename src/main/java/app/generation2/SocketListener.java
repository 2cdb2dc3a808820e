package app.generation2;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.LinkedHashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Holds state shared across the socket: the session UUID and the tasks map keyed by task UUID.
 */
public final class SocketListener extends WebSocketListener {
    public static String connectionSessionUuid;
    /**
     * LinkedHashMap keeps tasks in arrival order.
     */
    public static MutableLiveData tasks = new MutableLiveData(new LinkedHashMap());

    /**
     * Marks the socket open and authenticates, resuming the last session when there is one.
     */
    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        // Set here as well, in case the socket opens before newWebSocket has returned it.
        GenerationManager.webSocket = webSocket;
        GenerationManager.errorState.postValue(Boolean.TRUE);
        GenerationManager.authenticate(connectionSessionUuid);
    }

    /**
     * Each text frame is handled by WsMessageHandler on the main dispatcher, in arrival order.
     */
    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WsMessageHandler(text, null));
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable th, Response response) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        ResponseBody responseDetail = response != null ? response.body() : null;
        // Only logs. The response is null when the failure had no HTTP response.
        Log.d("", "miscWSLog: ws failed at something... message: " + th.getMessage() + ". response: " + ((Object) responseDetail));
    }
}
