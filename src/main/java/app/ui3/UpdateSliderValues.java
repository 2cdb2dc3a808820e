/*
 * Derives a slider position and a bounded percentage from valueState and writes them through four
 * float states in turn. The track length is initialValue scaled to pixels by density. Each step
 * reads back the state written by the step before rather than a local, so percentState,
 * clampedState, ratioState and outputState must be written in this order.
 */
package app.ui3;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Turns valueState into a position scaled by initialValue in pixels, clamps it, and converts it
 * to a 0–100 output with a fallback. visibleState is set last.
 */
public final class UpdateSliderValues extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Density density;
    public final int initialValue;
    /**
     * The value of valueState that maps to the full track length.
     */
    public final float maximum;
    public final float fallback;
    public final State valueState;
    public final MutableFloatState percentState;
    public final MutableFloatState clampedState;
    public final MutableFloatState ratioState;
    public final MutableFloatState outputState;
    public final MutableState visibleState;

    public UpdateSliderValues(Density density2, int i, float f, float f2, State list, MutableFloatState floatStateHolder, MutableFloatState floatStateHolder2, MutableFloatState floatStateHolder3, MutableFloatState floatStateHolder4, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.density = density2;
        this.initialValue = i;
        this.maximum = f;
        this.fallback = f2;
        this.valueState = list;
        this.percentState = floatStateHolder;
        this.clampedState = floatStateHolder2;
        this.ratioState = floatStateHolder3;
        this.outputState = floatStateHolder4;
        this.visibleState = mutableState;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateSliderValues(this.density, this.initialValue, this.maximum, this.fallback, this.valueState, this.percentState, this.clampedState, this.ratioState, this.outputState, this.visibleState, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        UpdateSliderValues updateSliderValues = (UpdateSliderValues) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        updateSliderValues.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        float f = this.initialValue;
        // Track length in pixels; for initialValue 200 at density 2 it is 400.
        float px = this.density.getDensity() * f;
        float value = ((Number) this.valueState.getValue()).floatValue();
        // Reduces to value / maximum * px. With maximum 50 and value 25 on a 400 px track:
        // 25*100/50 = 50, times 400 = 20000, divided by 100 = 200.
        float percent = value * 100.0f / this.maximum * px / 100.0f;
        MutableFloatState floatStateHolder = this.percentState;
        floatStateHolder.setFloatValue(percent);
        // Bounds the position to 0..px. In the example, a value of 60 gives 480, which is cut to
        // 400, and a negative value gives 0.
        float clamped = floatStateHolder.getFloatValue() < 0.0f ? 0.0f : floatStateHolder.getFloatValue() > this.density.getDensity() * f ? this.density.getDensity() * f : floatStateHolder.getFloatValue();
        MutableFloatState floatStateHolder2 = this.clampedState;
        floatStateHolder2.setFloatValue(clamped);
        // The same track length as px, computed again.
        float maxPx = this.density.getDensity() * f;
        MutableFloatState floatStateHolder3 = this.ratioState;
        // Converts back to a percentage of the track: 200 px gives 50, 400 px gives 100 and 0 px
        // gives 0.
        floatStateHolder3.setFloatValue((floatStateHolder2.getFloatValue() * 100.0f) / maxPx);
        // Negative and zero ratios fall back; ratios of 100 or more become 100.
        this.outputState.setFloatValue(!(floatStateHolder3.getFloatValue() < 0.0f) ? floatStateHolder3.getFloatValue() >= 100.0f ? 100.0f : floatStateHolder3.getFloatValue() == 0.0f ? this.fallback : floatStateHolder3.getFloatValue() : this.fallback);
        // Set only after all four float states hold their new values.
        this.visibleState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
