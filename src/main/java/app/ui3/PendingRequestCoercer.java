package app.ui3;

import android.util.Log;

import app.generation2.GenerationManager;
import app.generation2.MessageAndUuid;
import app.generation2.SocketListener;

import java.util.List;
import java.util.Map;

/**
 * Coroutine body that walks every active generation request and brings its timeout entry, status
 * polling and download state in line with the request's status code.
 */
public final class PendingRequestCoercer extends bc.h_2 implements hc.e_2 {
    public final rc.b0_2 scope; public final o0.i1_2 pendingState; public final i6.a_2 config; public final boolean forceRetry;
    public final o0.i1_2 resultState;

    public PendingRequestCoercer(rc.b0_2 coroutineScope, o0.i1_2 mutableState, i6.a_2 permissionState, boolean retry, o0.i1_2 mutableState2, zb.d_2 continuation) {
        super(2, continuation); this.scope = coroutineScope; this.pendingState = mutableState; this.config = permissionState;
        this.forceRetry = retry; this.resultState = mutableState2;
    }

    @Override
    public final zb.d_2 create(Object obj, zb.d_2 continuation) {
        return new PendingRequestCoercer(scope, pendingState, config, forceRetry, resultState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingRequestCoercer) create(obj, (zb.d_2) obj2)).invokeSuspend(vb.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ac.a_2 suspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(obj);
        Map<String, GenerationData> map = (Map) GenerationManager.activeRequests.d();
        ob.i0_2.p0(map);
        for (Map.Entry<String, GenerationData> entry : map.entrySet()) {
            String key = entry.getKey();
            GenerationData data = entry.getValue();
            o0.i1_2 stateVar = pendingState;
            // Every request whose status is not 3 gets a timeout entry. The containsKey check
            // means an existing count is never reset back to 0.
            if (data.status != 3) {
                Map<String, Integer> map2 = (Map) StateUtils.getGenerationState(stateVar).pendingTimeouts.d();
                ob.i0_2.p0(map2);
                if (!map2.containsKey(key)) {
                    GenerationManager manager = (GenerationManager) stateVar.getValue();
                    manager.getClass();
                    ob.i0_2.s0(key, "key");
                    Log.d("", "PendingRequests: added " + key + " to pending timeout requests");
                    Map<String, Integer> map3 = (Map) manager.pendingTimeouts.d();
                    ob.i0_2.p0(map3);
                    // The count starts at 0 and the holder is replaced with a new one built from
                    // the extended map, rather than writing into the map read from it.
                    Map<String, Integer> map4 = jc.a_2.s2(map3);
                    map4.put(key, 0);
                    manager.pendingTimeouts = new androidx.lifecycle.g0_2(map4);
                }
            }
            // Only status-0 requests that already carry an execution task id are polled. Without
            // an id there is nothing to poll.
            if (data.status == 0 && data.executionTaskId != null) {
                GenerationManager state = StateUtils.getGenerationState(stateVar);
                String str = data.executionTaskId; ob.i0_2.p0(str); state.pollGenerationStatus(60, 0, data.requestParams, key, str, PollCallback.INSTANCE);
            }
            // For status 3, a socket task with at least one URL becomes a download entry. The
            // request's initialSize is overwritten with the current URL count, so a request logged
            // as initial 2 and current 4 ends with initialSize 4.
            if (data.status == 3) {
                Map<String, MessageAndUuid> map5 = (Map) SocketListener.tasks.d();
                ob.i0_2.p0(map5);
                if (map5.containsKey(key)) {
                    Map<String, MessageAndUuid> map6 = (Map) SocketListener.tasks.d();
                    ob.i0_2.p0(map6);
                    MessageAndUuid task = map6.get(key);
                    ob.i0_2.p0(task);
                    if (true ^ ((List) task.urls).isEmpty()) {
                        StateUtils.getGenerationState(stateVar).getClass();
                        ob.i0_2.s0(key, "key");
                        Map<String, GenerationData> map7 = (Map) GenerationManager.activeRequests.d();
                        ob.i0_2.p0(map7);
                        if (map7.containsKey(key)) {
                            Map<String, MessageAndUuid> map8 = (Map) SocketListener.tasks.d();
                            ob.i0_2.p0(map8);
                            if (map8.containsKey(key)) {
                                Map<String, GenerationRequest> map9 = (Map) GenerationManager.downloadStatuses.d();
                                ob.i0_2.p0(map9);
                                Map<String, MessageAndUuid> map10 = (Map) SocketListener.tasks.d();
                                ob.i0_2.p0(map10);
                                MessageAndUuid currentTask = map10.get(key); ob.i0_2.p0(currentTask);
                                Map<String, GenerationData> map11 = (Map) GenerationManager.activeRequests.d();
                                ob.i0_2.p0(map11);
                                GenerationData requestData = map11.get(key); ob.i0_2.p0(requestData);
                                Log.d("ContentValues", "GenerationProcess: coercing pending fetch. initial size = " + requestData.initialSize + ". current size = " + currentTask.urls.size());
                                Map<String, GenerationData> map12 = (Map) GenerationManager.activeRequests.d();
                                ob.i0_2.p0(map12);
                                GenerationData storedData = map12.get(key); ob.i0_2.p0(storedData);
                                storedData.initialSize = currentTask.urls.size();
                                map9.put(key, new GenerationRequest(currentTask.urls, wb.r_2.a, storedData, 0));
                                GenerationManager.downloadStatuses = new androidx.lifecycle.g0_2(map9);
                            }
                        }
                    }
                }
                // Runs once for every status-3 request, whether or not a download entry was
                // created above.
                lb.q_2.q2(scope, null, 0, new RequestPermission(config, forceRetry, resultState, null), 3);
            }
        }
        return vb.x_2.a;
    }
}
