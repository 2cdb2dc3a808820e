/*
 * Coroutine body that records status code 3 for the captured prompt through
 * GenerationManager.markDownloadStatus and returns Unit, finishing in one step without suspending;
 * invoke builds a fresh copy with create and runs that copy's invokeSuspend directly.
 */
package app.generation;

import app.generation2.GenerationManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotifyStatusTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String prompt;
    public final GenerationProcess process;

    public NotifyStatusTask(GenerationProcess owner, String prompt, Continuation continuation) {
        super(2, continuation);
        this.process = owner;
        this.prompt = prompt;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifyStatusTask(this.process, this.prompt, continuation);
    }

    /**
     * The scope argument is handed to create, which does not read it, so only the continuation and
     * the captured owner and prompt reach the new instance.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        NotifyStatusTask task = (NotifyStatusTask) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here, before the status is marked.
        ResultKt.throwOnFailure(result);
        GenerationManager.markDownloadStatus(3, this.prompt);
        return Unit.INSTANCE;
    }
}
