/*
 * Reconciles every active generation request with the timeout, polling and download bookkeeping in
 * GenerationManager and SocketListener. For each entry of the static activeRequests map, a request
 * not in state 3 gets a timeout counter if it lacks one. A request in state 0 with a request id
 * also starts status polling. For state 3, a request whose socket task already carries URLs is
 * moved into downloadStatuses, and then a RequestPermission coroutine is launched in the caller's
 * scope. The GenerationManager instance is read from pendingState on each use, while
 * activeRequests, downloadStatuses and SocketListener.tasks are shared static LiveData.
 * PendingRequestLauncher runs this body on an IO dispatcher.
 */
package app.ui3;

import androidx.lifecycle.MutableLiveData;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.util.Log;

import app.generation2.GenerationManager;
import app.generation2.MessageAndUuid;
import app.generation2.ResultHandler;
import app.generation2.SocketListener;

import com.google.accompanist.permissions.PermissionState;
import java.util.List;
import java.util.Map;

public final class PendingRequestCoercer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CoroutineScope scope; public final MutableState pendingState; public final PermissionState config; public final boolean forceRetry;
    public final MutableState resultState;

    public PendingRequestCoercer(CoroutineScope coroutineScope, MutableState mutableState, PermissionState permissionState, boolean retry, MutableState mutableState2, Continuation continuation) {
        super(2, continuation); this.scope = coroutineScope; this.pendingState = mutableState; this.config = permissionState;
        this.forceRetry = retry; this.resultState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PendingRequestCoercer(scope, pendingState, config, forceRetry, resultState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingRequestCoercer) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Map<String, PendingFetchImageData> map = (Map) GenerationManager.activeRequests.getValue();
        Intrinsics.checkNotNull(map);
        // Walks the map activeRequests holds at this moment; an empty map does nothing, and a null
        // value has already thrown at the check above.
        for (Map.Entry<String, PendingFetchImageData> entry : map.entrySet()) {
            String key = entry.getKey();
            PendingFetchImageData data = entry.getValue();
            MutableState stateVar = pendingState;
            // Every state other than 3 gets a timeout entry, so a state 0 request gets both a
            // timeout entry here and a poll below.
            if (data.state != 3) {
                Map<String, Integer> map2 = (Map) ((GenerationManager) stateVar.getValue()).pendingTimeouts.getValue();
                Intrinsics.checkNotNull(map2);
                // Only missing keys are added, so a later scan never resets an existing counter to
                // 0.
                if (!map2.containsKey(key)) {
                    GenerationManager manager = (GenerationManager) stateVar.getValue();
                    manager.getClass();
                    Intrinsics.checkNotNullParameter(key, "key");
                    Log.d("", "PendingRequests: added " + key + " to pending timeout requests");
                    Map<String, Integer> map3 = (Map) manager.pendingTimeouts.getValue();
                    Intrinsics.checkNotNull(map3);
                    // Copies the current map, adds the key with count 0, and assigns a new
                    // MutableLiveData holding the copy, so the field then refers to a different
                    // LiveData object. For example, {a=1, b=2} plus key c becomes {a=1, b=2, c=0}.
                    Map<String, Integer> map4 = MapsKt.toMutableMap(map3);
                    map4.put(key, 0);
                    manager.pendingTimeouts = new MutableLiveData(map4);
                }
            }
            // Polling needs a request id, so a state 0 request whose requestID is still null is
            // skipped here.
            if (data.state == 0 && data.requestID != null) {
                GenerationManager state = ((GenerationManager) stateVar.getValue());
                // The same manager instance does the polling and is handed to ResultHandler
                // together with this request's data.
                String str = data.requestID; Intrinsics.checkNotNull(str); state.pollGenerationStatus(60, 0, null, key, str, new ResultHandler(state, data, 3));
            }
            // For status 3, a socket task with at least one URL becomes a download entry. The
            // request's samples count is overwritten with the current URL count, so a request logged
            // as initial 2 and current 4 ends with samples 4.
            if (data.state == 3) {
                Map<String, MessageAndUuid> map5 = (Map) SocketListener.tasks.getValue();
                Intrinsics.checkNotNull(map5);
                if (map5.containsKey(key)) {
                    Map<String, MessageAndUuid> map6 = (Map) SocketListener.tasks.getValue();
                    Intrinsics.checkNotNull(map6);
                    MessageAndUuid task = map6.get(key);
                    Intrinsics.checkNotNull(task);
                    // With an empty URL list, the request stays as it is in activeRequests and is
                    // not added to downloadStatuses.
                    if (true ^ ((List) task.urls).isEmpty()) {
                        ((GenerationManager) stateVar.getValue()).getClass();
                        Intrinsics.checkNotNullParameter(key, "key");
                        Map<String, PendingFetchImageData> map7 = (Map) GenerationManager.activeRequests.getValue();
                        Intrinsics.checkNotNull(map7);
                        if (map7.containsKey(key)) {
                            Map<String, MessageAndUuid> map8 = (Map) SocketListener.tasks.getValue();
                            Intrinsics.checkNotNull(map8);
                            if (map8.containsKey(key)) {
                                Map<String, PendingDownloadImageData> map9 = (Map) GenerationManager.downloadStatuses.getValue();
                                Intrinsics.checkNotNull(map9);
                                Map<String, MessageAndUuid> map10 = (Map) SocketListener.tasks.getValue();
                                Intrinsics.checkNotNull(map10);
                                MessageAndUuid currentTask = map10.get(key); Intrinsics.checkNotNull(currentTask);
                                Map<String, PendingFetchImageData> map11 = (Map) GenerationManager.activeRequests.getValue();
                                Intrinsics.checkNotNull(map11);
                                PendingFetchImageData requestData = map11.get(key); Intrinsics.checkNotNull(requestData);
                                Log.d("ContentValues", "GenerationProcess: coercing pending fetch. initial size = " + requestData.samples + ". current size = " + currentTask.urls.size());
                                Map<String, PendingFetchImageData> map12 = (Map) GenerationManager.activeRequests.getValue();
                                Intrinsics.checkNotNull(map12);
                                PendingFetchImageData storedData = map12.get(key); Intrinsics.checkNotNull(storedData);
                                // Changes the request object stored in activeRequests in place, so
                                // anything holding that object sees the new sample count.
                                storedData.samples = currentTask.urls.size();
                                // The download entry starts with the task's URLs, an empty second
                                // list and the updated request. It is put into the map
                                // downloadStatuses currently holds, before the post.
                                map9.put(key, new PendingDownloadImageData(currentTask.urls, CollectionsKt.emptyList(), storedData, 0));
                                // postValue delivers on the main thread later, and when several
                                // posts come before delivery, observers see only the last one; the
                                // map itself has already changed by now.
                                GenerationManager.downloadStatuses.postValue(map9);
                            }
                        }
                    }
                }
                // Runs for every state 3 request, moved to downloads or not, so two such requests
                // launch two RequestPermission jobs, both in the caller's scope rather than the IO
                // scope running this loop.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestPermission(config, forceRetry, resultState, null));
            }
        }
        return Unit.INSTANCE;
    }
}
