package app.generation2;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.WebSocket;

/**
 * Holds state shared across the socket: the session UUID and the tasks map keyed by task UUID.
 */
public final class SocketListener extends lb.q_2 {
    public static String connectionSessionUuid;
    /**
     * LinkedHashMap keeps tasks in arrival order.
     */
    public static MutableLiveData tasks = new MutableLiveData(new LinkedHashMap());

    @Override
    public final void onFailure(WebSocket webSocket, Throwable th, Response response) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        ed.g0_2 responseDetail = response != null ? response.B : null;
        // Only logs. The response is null when the failure had no HTTP response.
        Log.d("", "miscWSLog: ws failed at something... message: " + th.getMessage() + ". response: " + ((Object) responseDetail));
    }
}
