/*
 * Removes one key from two shared maps by copying each map, deleting the key from the copy and
 * posting the copy back, so observers get a new map rather than an in-place change. create
 * rebuilds the body with the same key and manager for a new continuation, and invoke starts it at
 * once; it finishes in one invokeSuspend call without suspending.
 */
package app.generation2;

import androidx.lifecycle.MutableLiveData;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body for a download whose request is already listed in manager.imagesCount: it drops
 * the request from the download map and from the socket tasks, so it is not downloaded again.
 */
public final class CompletedDownloadCleaner extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Task UUID to drop; a key missing from a map leaves that copy unchanged.
     */
    public final String key;
    public final GenerationManager manager;

    public CompletedDownloadCleaner(String key, GenerationManager manager, Continuation continuation) {
        super(2, continuation);
        this.key = key;
        this.manager = manager;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CompletedDownloadCleaner(key, manager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CompletedDownloadCleaner) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure, before either map is touched.
        ResultKt.throwOnFailure(result);
        // downloadStatuses is a Registry, so this reads the last value set or posted, even one
        // still waiting for the main thread.
        Map downloads = new LinkedHashMap((Map) GenerationManager.downloadStatuses.getValue());
        downloads.remove(key);
        GenerationManager.downloadStatuses.postValue(downloads);
        // The same copy, remove and post for the socket tasks, under the same UUID.
        Map tasks = new LinkedHashMap((Map) SocketListener.tasks.getValue());
        tasks.remove(key);
        SocketListener.tasks.postValue(tasks);
        return Unit.INSTANCE;
    }
}
