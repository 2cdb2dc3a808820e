/*
 * Coroutine body holding a GenerationProcess and an id; when run it requires the process's API
 * view model, sets status code 3 for the id through GenerationManager, and writes an upload
 * failure message to the debug log.
 */
package app.generation;

import android.util.Log;

import java.util.Objects;

import app.generation2.GenerationManager;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class UploadFailedLogger extends SuspendLambda implements Function2<Object, Object, Object> {

    public final GenerationProcess owner;
    /**
     * Id handed to GenerationManager when the coroutine runs.
     */
    public final String text;

    public UploadFailedLogger(GenerationProcess process, String id, Continuation continuation) {
        super(2, continuation);
        this.owner = process;
        this.text = id;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UploadFailedLogger(owner, text, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((UploadFailedLogger) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A missing view model ends the coroutine with NullPointerException before the id's status
        // changes.
        Objects.requireNonNull(owner.getApiViewModel());
        GenerationManager.markDownloadStatus(3, text);
        // Written after the status update, so the log appears only once that call has returned
        // normally.
        Log.d("ContentValues", "GenerationProcess: failed to upload");
        return Unit.INSTANCE;
    }
}
