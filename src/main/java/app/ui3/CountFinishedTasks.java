/*
 * Recounts, into a shared Compose int state, how many entries in GenerationManager's
 * activeRequests and downloadStatuses have state 3. The counter is set to 0 first and then written
 * once for each match rather than once at the end, so its final value is the sum over both maps.
 * For example, two requests and one download in state 3 give 3.
 */
package app.ui3;

import androidx.compose.runtime.MutableIntState;

import app.generation2.GenerationManager;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.Map;

public final class CountFinishedTasks extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableIntState $bytes$delegate;

    public CountFinishedTasks(MutableIntState bytes, Continuation completion) {
        super(2, completion);
        this.$bytes$delegate = bytes;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CountFinishedTasks(this.$bytes$delegate, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CountFinishedTasks) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        MutableIntState count = $bytes$delegate;

        // 1. Reset counter to 0
        count.setIntValue(0);

        // 2. Count active requests in state 3
        Map<String, PendingFetchImageData> active = (Map<String, PendingFetchImageData>) GenerationManager.activeRequests.getValue();
        // A null active-request map throws NullPointerException here, before any counting, and
        // leaves the counter at 0.
        Intrinsics.checkNotNull(active);

        // Only the map values are scanned and the keys are ignored, so each entry counts at most
        // once.
        for (PendingFetchImageData task : active.values()) {
            if (task.state == 3) {
                int currentVal = count.getIntValue();
                count.setIntValue(currentVal + 1);
            }
        }

        // 3. Count downloads in state 3
        Map<String, PendingDownloadImageData> downloads = (Map<String, PendingDownloadImageData>) GenerationManager.downloadStatuses.getValue();
        // The download map follows the same null rule. If it throws, the counter keeps only the
        // active-request total.
        Intrinsics.checkNotNull(downloads);

        for (PendingDownloadImageData download : downloads.values()) {
            if (download.state == 3) {
                int currentVal = count.getIntValue();
                count.setIntValue(currentVal + 1);
            }
        }

        return Unit.INSTANCE;
    }
}
