/*
 * Reconciles socket task reports with GenerationManager's pending image fetches. A task counts
 * only while its key is still in activeRequests. A report with status 1 whose URL count equals the
 * request's sample count moves the request into downloadStatuses as a new PendingDownloadImageData
 * in state 0, then removes it from activeRequests. A report with status 3 instead marks the
 * download status 3 through markDownloadStatus. Any other combination leaves both maps as they
 * are, so a later run can pick the task up again.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.MutableLiveData;

import app.generation2.GenerationManager;
import app.generation2.MessageAndUuid;
import app.generation2.SocketListener;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import java.util.Map;

public final class MoveCompletedTasks extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $isHighResEnabled;

    public MoveCompletedTasks(MutableState isHighResEnabled, Continuation completion) {
        super(2, completion);
        this.$isHighResEnabled = isHighResEnabled;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MoveCompletedTasks(this.$isHighResEnabled, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MoveCompletedTasks) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        // Check each socket task against the active requests
        Map<String, MessageAndUuid> tasks = (Map<String, MessageAndUuid>) SocketListener.tasks.getValue();
        // A null task map throws before any request is checked.
        Intrinsics.checkNotNull(tasks);

        for (MessageAndUuid task : tasks.values()) {
            // Read again on every pass, because the loop body may set a new map into
            // GenerationManager.activeRequests.
            Map<String, PendingFetchImageData> active = (Map<String, PendingFetchImageData>) GenerationManager.activeRequests.getValue();
            Intrinsics.checkNotNull(active);

            // Keys that are no longer active requests are skipped, so a task already moved to the
            // downloads is not moved a second time.
            if (active.containsKey(task.key)) {
                int urlCount = task.urls.size();

                Map<String, PendingFetchImageData> currentMap = (Map<String, PendingFetchImageData>) GenerationManager.activeRequests.getValue();
                Intrinsics.checkNotNull(currentMap);

                PendingFetchImageData data = currentMap.get(task.key);
                Intrinsics.checkNotNull(data);

                int expectedSamples = data.samples;
                MutableState state = $isHighResEnabled;
                int status = task.state;

                // All expected images received with status 1: move the request to the downloads
                if (urlCount == expectedSamples && status == 1) {
                    GenerationManager managerVal = (GenerationManager) state.getValue();

                    // Check still active
                    if (((Map<String, PendingFetchImageData>) GenerationManager.activeRequests.getValue()).containsKey(task.key)) {

                        PendingFetchImageData requestData = ((Map<String, PendingFetchImageData>) GenerationManager.activeRequests.getValue()).get(task.key);
                        Intrinsics.checkNotNull(requestData);

                        Map<String, PendingDownloadImageData> downloadStatuses = (Map<String, PendingDownloadImageData>) GenerationManager.downloadStatuses.getValue();
                        Intrinsics.checkNotNull(downloadStatuses);

                        // put replaces any download already stored under this key. The new entry
                        // keeps the task's URLs and the request data, starts with an empty list
                        // and state 0, and ResumeDownloadsJob picks up state-0 entries.
                        downloadStatuses.put(task.key, new PendingDownloadImageData(
                                task.urls,
                                (List) CollectionsKt.emptyList(),
                                requestData,
                                0
                        ));

                        // The map is changed in place, then set again on the same LiveData.
                        GenerationManager.downloadStatuses.setValue(downloadStatuses);

                        // Remove from active requests
                        Map<String, PendingFetchImageData> currentActive = (Map<String, PendingFetchImageData>) GenerationManager.activeRequests.getValue();
                        Intrinsics.checkNotNull(currentActive);
                        // The request leaves activeRequests only after its download entry exists.
                        // This map, too, is changed in place and set again on its LiveData.
                        currentActive.remove(task.key);
                        GenerationManager.activeRequests.setValue(currentActive);
                    }
                }
                // Status 3
                else if (status == 3) {
                    GenerationManager managerVal = (GenerationManager) state.getValue();
                    // Because this is an else branch of the status-1 test, status 3 is applied
                    // even when the URL count differs from the sample count.
                    GenerationManager.markDownloadStatus(3, task.key);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
