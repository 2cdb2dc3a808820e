/*
 * Coroutine body that writes a new integer state into the GenerationManager.activeRequests entry
 * for one task UUID and republishes the map. WsMessageHandler launches it on the main dispatcher
 * with state 1 when a task's first result URL arrives, and with state 3 when an error frame names
 * the task. A UUID absent from the map changes nothing and notifies no observer.
 */
package app.generation2;

import androidx.lifecycle.MutableLiveData;

import java.util.Map;

import app.ui3.PendingFetchImageData;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class TaskStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured launch arguments; create copies both into each new instance.
     */
    public final int $state;
    public final String $taskUuid;

    public TaskStateUpdater(String str, int i10, Continuation continuation) {
        super(2, continuation);
        this.$taskUuid = str;
        this.$state = i10;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TaskStateUpdater(this.$taskUuid, this.$state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TaskStateUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableLiveData pendingFetchesData = GenerationManager.activeRequests;
        // The LiveData must hold a map; if it holds null, checkNotNull throws NullPointerException
        // and the coroutine fails.
        Map map = (Map) GenerationManager.activeRequests.getValue();
        Intrinsics.checkNotNull(map);
        if (map.containsKey(this.$taskUuid)) {
            Map map2 = (Map) GenerationManager.activeRequests.getValue();
            Intrinsics.checkNotNull(map2);
            Object obj2 = map2.get(this.$taskUuid);
            // A key that is present but mapped to null also throws here rather than being skipped.
            Intrinsics.checkNotNull(obj2);
            PendingFetchImageData pendingFetchImageData = (PendingFetchImageData) obj2;
            Map map3 = (Map) GenerationManager.activeRequests.getValue();
            Intrinsics.checkNotNull(map3);
            // The entry is changed in place, so anyone already holding this PendingFetchImageData
            // sees the new state before the LiveData is set below.
            pendingFetchImageData.state = this.$state;
            // The existing LiveData is set again with the changed map, so its observers see the
            // new state.
            map3.put(this.$taskUuid, pendingFetchImageData);
            // setValue requires the main thread, which the launching dispatcher provides.
            GenerationManager.activeRequests.setValue(map3);
        }
        return Unit.INSTANCE;
    }
}
