package app.ui3;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Starts loadSnapshot with the four captured values and returns at once. Nothing waits for the
 * loader.
 */
public final class LaunchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 onStart;
    public final MutableState imageState;
    public final MutableState textState;
    public final MutableState flagState;

    public LaunchJob(Function1 function1, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.onStart = function1;
        this.imageState = mutableState;
        this.textState = mutableState2;
        this.flagState = mutableState3;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new LaunchJob(this.onStart, this.imageState, this.textState, this.flagState, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        LaunchJob launchJob = (LaunchJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        launchJob.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The loader runs in a scope newly made on the IO dispatcher, not in the scope this lambda runs
        // in. Cancelling the caller's scope therefore does not reach it.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SnapshotLoaderKt.loadSnapshot(this.flagState, this.onStart, this.textState, this.imageState, continuation));
        return Unit.INSTANCE;
    }
}
