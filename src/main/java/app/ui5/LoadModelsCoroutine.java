/*
 * Coroutine body that launches ModelImageMergeCoroutine on the IO dispatcher with the same three
 * states, then returns without waiting. The loading state is handed over as that coroutine's done
 * flag, so it turns true only when the merge finishes. create copies the three states into a fresh
 * instance for each run, and invoke runs the body at once.
 */
package app.ui5;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Does no loading itself. It hands the work to ModelImageMergeCoroutine, so this body finishing
 * does not mean the models are loaded.
 */
public final class LoadModelsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState imagesState;
    public final MutableState loadingState;
    public final MutableState modelsState;

    public LoadModelsCoroutine(MutableState modelsState, MutableState imagesState, MutableState loadingState, Continuation continuation) {
        super(2, continuation);
        this.modelsState = modelsState;
        this.imagesState = imagesState;
        this.loadingState = loadingState;
    }

    @Override
    public final Continuation create(Object input, Continuation completion) {
        return new LoadModelsCoroutine(this.modelsState, this.imagesState, this.loadingState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance bound to the given completion and runs its body synchronously.
        // The body never suspends, so Unit is always returned here.
        LoadModelsCoroutine coroutine = (LoadModelsCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed input carries a failure, rather than starting the merge.
        ResultKt.throwOnFailure(input);
        // Starts the inner coroutine on a new IO scope and returns at once.
        // The returned handle is not kept.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ModelImageMergeCoroutine(this.modelsState, this.imagesState, this.loadingState, null));
        // Returns before the merge has run. The launch uses a new scope with its own job, so
        // cancelling the calling coroutine does not cancel the merge.
        return Unit.INSTANCE;
    }
}
