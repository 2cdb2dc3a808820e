/*
 * Coroutine body that parses one socket text frame as JSON and applies it to shared LiveData
 * state, running on the main dispatcher it is launched with. Frames with a data array carry one
 * object whose taskType picks the branch: authentication stores the session UUID and launches
 * AuthStateUpdater, the five image task types add a result URL to SocketListener.tasks, and ping
 * either confirms the link or triggers GenerationManager.reconnect. Frames without data are
 * treated as errors and mark the named task with state 3. Each change to SocketListener.tasks is
 * followed by setValue so observers run, and new or failed tasks are also pushed into
 * GenerationManager.activeRequests through TaskStateUpdater.
 */
package app.generation2;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.Collection;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public final class WsMessageHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $message;

    public WsMessageHandler(String str, Continuation continuation) {
        super(2, continuation);
        this.$message = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WsMessageHandler(this.$message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WsMessageHandler) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            // Parsing comes before the log line, so a frame that is not a JSON object throws here
            // and is never logged.
            JSONObject jSONObject = new JSONObject(this.$message);
            Log.d("", "miscWSLog: " + this.$message);
            if (jSONObject.has("data")) {
                String string = jSONObject.getJSONArray("data").toString();
                Intrinsics.checkNotNullExpressionValue(string, "responseToJson.getJSONArray(\"data\").toString()");
                // Strip the brackets around the single array element
                String substring = string.substring(1, string.length() - 1);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                JSONObject jSONObject2 = new JSONObject(substring);
                Object obj2 = jSONObject2.get("taskType");
                if (Intrinsics.areEqual(obj2, "authentication")) {
                    String previousSessionUuid = SocketListener.connectionSessionUuid;
                    // Stored before anything else, so later reconnects and the authenticate call
                    // in SocketListener.onOpen resume this session.
                    SocketListener.connectionSessionUuid = jSONObject2.get("connectionSessionUUID").toString();
                    CoroutineDispatcher scheduler = Dispatchers.getDefault();
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AuthStateUpdater(null));
                    Log.d("", "SignInProcess: " + SocketListener.connectionSessionUuid);
                } else if (CollectionsKt.contains((Iterable) CollectionsKt.listOf(new String[]{"imageBackgroundRemoval", "imageUpscale", "imageInference", "faceSwap", "photoMaker"}), obj2)) {
                    Log.d("", "GenerationProcess from WS Message: result " + this.$message);
                    // get throws JSONException if either field is missing, and toString turns any
                    // JSON value into text.
                    String obj3 = jSONObject2.get("taskUUID").toString();
                    String obj4 = jSONObject2.get("imageURL").toString();
                    MutableLiveData tasksData = SocketListener.tasks;
                    Map map = (Map) tasksData.getValue();
                    Intrinsics.checkNotNull(map);
                    // For a known task only its URL list grows; its state and its
                    // GenerationManager.activeRequests entry are left as they are.
                    if (map.containsKey(obj3)) {
                        Map map2 = (Map) SocketListener.tasks.getValue();
                        Intrinsics.checkNotNull(map2);
                        Object obj5 = map2.get(obj3);
                        Intrinsics.checkNotNull(obj5);
                        MessageAndUuid messageAndUuid = (MessageAndUuid) obj5;
                        // plus returns a new list, so [u1] plus u2 gives [u1, u2]; the record is
                        // changed in place inside the map.
                        messageAndUuid.urls = CollectionsKt.plus((Collection) messageAndUuid.urls, obj4);
                        // The same map object is set again on the existing LiveData so its
                        // observers are notified.
                        SocketListener.tasks.setValue(map2);
                    } else {
                        Map map3 = (Map) tasksData.getValue();
                        Intrinsics.checkNotNull(map3);
                        map3.put(obj3, new MessageAndUuid(obj3, 1, CollectionsKt.listOf(obj4)));
                        SocketListener.tasks.setValue(map3);
                        // The request itself is marked as having results (state 1).
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskStateUpdater(obj3, 1, null));
                    }
                } else if (Intrinsics.areEqual(obj2, "ping")) {
                    // toString makes a JSON boolean true and the string "true" compare alike. Any
                    // other value, including false, counts as a lost connection, and a missing
                    // pong field throws.
                    if (Intrinsics.areEqual(jSONObject2.get("pong").toString(), "true")) {
                        Log.d("", "SignInProcess: pong!");
                    } else {
                        // loadingState is cleared before reconnecting, and cancelState is reset
                        // below on both paths.
                        GenerationManager.loadingState.setValue(Boolean.FALSE);
                        Log.d("", "SignInProcess: connection probably lost, trying to reconnect");
                        GenerationManager.reconnect(SocketListener.connectionSessionUuid);
                    }
                    GenerationManager.cancelState.setValue(Boolean.FALSE);
                } else {
                    Log.d("", "miscWSLog: some other taskType " + this.$message);
                }
            } else {
                // getJSONArray throws JSONException if the frame has neither data nor errors; the
                // same one-element bracket stripping as above applies.
                String string2 = jSONObject.getJSONArray("errors").toString();
                Intrinsics.checkNotNullExpressionValue(string2, "responseToJson.getJSONArray(\"errors\").toString()");
                String substring2 = string2.substring(1, string2.length() - 1);
                Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                JSONObject jSONObject3 = new JSONObject(substring2);
                if (jSONObject3.has("taskUUID")) {
                    Object obj6 = jSONObject3.get("taskUUID");
                    Map map4 = (Map) SocketListener.tasks.getValue();
                    Intrinsics.checkNotNull(map4);
                    // put replaces any existing record for the UUID, dropping URLs already
                    // collected for it.
                    map4.put(obj6.toString(), new MessageAndUuid(obj6.toString(), 3, EmptyList.INSTANCE));
                    SocketListener.tasks.setValue(map4);
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskStateUpdater(obj6.toString(), 3, null));
                }
                // Error frames are logged whether or not they name a task.
                Log.d("", "miscWSLog: failure -> " + this.$message);
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the throwable propagates as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
