/*
 * Turns a press on a slider track into a clamped percentage and a scaled value, or shows a hint
 * when the slider is disabled. invoke takes the x coordinate of the press offset, builds a fresh
 * job with the same captured states and callbacks, stores the coordinate in position and runs
 * invokeSuspend. When enabled, the body writes the raw x and clamps it to the track width in
 * pixels. It then converts that to a percentage, limits the percentage, marks the slider active
 * and reports the scaled value through both callbacks.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.gestures.PressGestureScope;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.unit.Density;

import android.content.Context;
import android.widget.Toast;

import app.generation.AppUtils;

import java.util.List;

/**
 * Press handler. Each call to invoke builds a new job carrying the press position and runs it at once.
 */
public final class SliderGenerationJob extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Not final: invoke sets it after construction, and invokeSuspend reads it once at the start.
     */
    public float position;
    public final boolean enabled; public final Density layoutInfo; public final float defaultValue; public final Function1 onValueChange;
    public final float maxValue; public final Function1 onPercentChange; public final Context context;
    public final MutableFloatState rawValue; public final int maxIndex; public final MutableFloatState clampedValue;
    public final MutableFloatState percentState; public final MutableFloatState clampedPercent; public final MutableState isActive;
    public final MutableIntState progressCounter; public final MutableIntState idleCounter;

    public SliderGenerationJob(boolean enabled, Density density, float defaultValue, Function1 onValueChange, float maxValue, Function1 onPercentChange, Context context,
                               MutableFloatState mutableFloatState, int maxIndex, MutableFloatState mutableFloatState2,
                               MutableFloatState mutableFloatState3, MutableFloatState mutableFloatState4, MutableState isActive,
                               MutableIntState intState, MutableIntState intState2, Continuation continuation) {
        super(3, continuation);
        this.enabled = enabled; this.layoutInfo = density; this.defaultValue = defaultValue; this.onValueChange = onValueChange; this.maxValue = maxValue;
        this.onPercentChange = onPercentChange; this.context = context; this.rawValue = mutableFloatState; this.maxIndex = maxIndex;
        this.clampedValue = mutableFloatState2; this.percentState = mutableFloatState3; this.clampedPercent = mutableFloatState4;
        this.isActive = isActive; this.progressCounter = intState; this.idleCounter = intState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PressGestureScope pressScope = (PressGestureScope) obj;
        // Only the x part of the packed offset is used, so the vertical position of a press has no
        // effect.
        float packedOffset = ComposeValues.offsetX(obj2);
        SliderGenerationJob job = new SliderGenerationJob(enabled, layoutInfo, defaultValue, onValueChange, maxValue, onPercentChange, context, rawValue, maxIndex, clampedValue, percentState, clampedPercent, isActive, progressCounter, idleCounter, (Continuation) obj3);
        job.position = packedOffset;
        return job.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        float positionVal = this.position;
        if (enabled) {
            float f = positionVal;
            MutableFloatState floatStateHolder = (MutableFloatState) rawValue;
            floatStateHolder.setFloatValue(f);
            float rawFloat = rawValue.getFloatValue();
            Density density = layoutInfo;
            int maxIdx = maxIndex;
            float clamped;
            // Clamps the raw x offset to the range 0 to maxIndex in pixels. Negative values
            // become 0.
            if (!(rawFloat < 0.0f)) {
                float rawCurrent = rawValue.getFloatValue();
                float maxBound = maxIdx;
                // The track width is density times maxIndex. With density 2 and maxIndex 150 the
                // bound is 300, so a press at 350 stores 300 and a press at 120 stores 120.
                clamped = rawCurrent > density.getDensity() * maxBound ? density.getDensity() * maxBound : rawValue.getFloatValue();
            } else clamped = 0.0f;
            ((MutableFloatState) clampedValue).setFloatValue(clamped);
            // Uses the same width as the clamp bound, and the percentage is clamped * 100 / width,
            // so 120 of 300 gives 40. With maxIndex 0 the width is 0 and the division yields NaN,
            // which neither comparison below replaces.
            float a100 = density.getDensity() * maxIdx;
            float clampedValueFloat = clampedValue.getFloatValue();
            List list = AppUtils.colors;
            MutableFloatState floatStateHolder2 = (MutableFloatState) percentState;
            floatStateHolder2.setFloatValue((clampedValueFloat * 100.0f) / a100);
            // A percentage at or below 0 becomes defaultValue rather than 0, and one at or above
            // 100 becomes exactly 100; values in between pass through.
            float pctVal = percentState.getFloatValue() <= 0.0f ? defaultValue :
                    percentState.getFloatValue() >= 100.0f ? 100.0f : percentState.getFloatValue();
            ((MutableFloatState) clampedPercent).setFloatValue(pctVal);
            isActive.setValue(true);
            float resultVal = clampedPercent.getFloatValue();
            float maxV = maxValue;
            // The scaled value is percent * maxValue / 100, so 40 percent with maxValue 8 sends
            // 3.2.
            onValueChange.invoke(new Float((resultVal * maxV) / 100.0f));
            MutableIntState intStateImpl = (MutableIntState) progressCounter;
            // Adds 1000 on every enabled press, between the two callbacks.
            intStateImpl.setIntValue(intStateImpl.getIntValue() + 1000);
            // Sends the same scaled value as onValueChange, computed again from clampedPercent.
            onPercentChange.invoke(new Float((clampedPercent.getFloatValue() * maxV) / 100.0f));
        } else {
            MutableIntState intState = idleCounter;
            // While disabled, no slider state is written. The hint shows only once idleCounter has
            // reached 2500, and resetting it to 0 means it must reach 2500 again before the next
            // hint; nothing in this method raises it.
            if (intState.getIntValue() >= 2500) {
                ((MutableIntState) intState).setIntValue(0);
                Toast.makeText(context, "Select an image first", 1).show();
            }
        }
        return Unit.INSTANCE;
    }
}
