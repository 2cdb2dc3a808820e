/*
 * Chooses a Compose dimension from a boolean state and stores it, boxed as a Dp, in a second
 * state. create and invoke make a fresh instance per run carrying the same three sizes and two
 * states.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Writes size - offset to outputState when stateFlag holds true, and fallbackSize otherwise.
 * For example, size 300 and offset 40 give 260.
 */
public final class ScaleStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final float size, offset, fallbackSize; public final MutableState stateFlag, outputState;

    public ScaleStateUpdater(float size, float offset, float fallbackSize, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation); this.size = size; this.offset = offset; this.fallbackSize = fallbackSize; this.stateFlag = mutableState; this.outputState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScaleStateUpdater(size, offset, fallbackSize, stateFlag, outputState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScaleStateUpdater) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // stateFlag must hold a non-null Boolean because the value is unboxed. With the flag
        // false, the result is fallbackSize whatever size and offset are. A negative difference,
        // such as 30 - 40 = -10, is written unchanged.
        float f = (Boolean) stateFlag.getValue() ? size - offset : fallbackSize;
        outputState.setValue(ComposeValues.boxDp(f));
        return Unit.INSTANCE;
    }
}
