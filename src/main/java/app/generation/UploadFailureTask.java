/*
 * Coroutine body that, once started, records status code 3 for the captured prompt through
 * GenerationManager.markDownloadStatus and then writes a debug log line reporting an upload
 * failure; it completes in one step without suspending.
 */
package app.generation;

import android.util.Log;
import app.generation2.GenerationManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UploadFailureTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String prompt;
    public final GenerationProcess process;

    public UploadFailureTask(GenerationProcess owner, String prompt, Continuation continuation) {
        super(2, continuation);
        this.process = owner;
        this.prompt = prompt;
    }

    /**
     * Makes a fresh instance for each start, carrying the owner and prompt over; the first
     * argument is not read.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UploadFailureTask(this.process, this.prompt, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UploadFailureTask task = (UploadFailureTask) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed back in is rethrown here, before either the status call or the
        // log line runs.
        ResultKt.throwOnFailure(result);
        GenerationManager.markDownloadStatus(3, this.prompt);
        Log.d("ContentValues", "GenerationProcess: failed to upload");
        return Unit.INSTANCE;
    }
}
