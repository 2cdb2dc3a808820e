/*
 * Coroutine body whose only effect is to pass status code 3 and the captured prompt to
 * GenerationManager.markDownloadStatus; it returns Unit in a single step and never suspends.
 */
package app.generation;

import app.generation2.GenerationManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResetStatusTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String prompt;
    public final GenerationProcess process;

    public ResetStatusTask(GenerationProcess owner, String prompt, Continuation continuation) {
        super(2, continuation);
        this.process = owner;
        this.prompt = prompt;
    }

    /**
     * Builds a new instance for each launch, copying the owner and prompt and binding the given
     * continuation; create does not read its first argument.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetStatusTask(this.process, this.prompt, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResetStatusTask task = (ResetStatusTask) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws the stored exception when the resume value is a failed Result, so the status call
        // is skipped in that case.
        ResultKt.throwOnFailure(result);
        GenerationManager.markDownloadStatus(3, this.prompt);
        return Unit.INSTANCE;
    }
}
