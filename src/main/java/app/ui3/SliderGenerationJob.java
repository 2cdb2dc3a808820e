package app.ui3;

import android.content.Context;
import android.widget.Toast;

import app.generation.AppUtils;

import java.util.List;

/**
 * Press handler. Each call to d builds a new job carrying the press position and runs it at once.
 */
public final class SliderGenerationJob extends bc.h_2 implements hc.f_2 {
    public long position;
    public final boolean enabled; public final s2.b_2 layoutInfo; public final float defaultValue; public final hc.c_2 onValueChange;
    public final float maxValue; public final hc.c_2 onPercentChange; public final Context context;
    public final o0.e1_2 rawValue; public final int maxIndex; public final o0.e1_2 clampedValue;
    public final o0.e1_2 percentState; public final o0.e1_2 clampedPercent; public final o0.i1_2 isActive;
    public final o0.f1_2 progressCounter; public final o0.f1_2 idleCounter;

    public SliderGenerationJob(boolean enabled, s2.b_2 density, float defaultValue, hc.c_2 onValueChange, float maxValue, hc.c_2 onPercentChange, Context context,
                               o0.e1_2 mutableFloatState, int maxIndex, o0.e1_2 mutableFloatState2,
                               o0.e1_2 mutableFloatState3, o0.e1_2 mutableFloatState4, o0.i1_2 isActive,
                               o0.f1_2 intState, o0.f1_2 intState2, zb.d_2 continuation) {
        super(3, continuation);
        this.enabled = enabled; this.layoutInfo = density; this.defaultValue = defaultValue; this.onValueChange = onValueChange; this.maxValue = maxValue;
        this.onPercentChange = onPercentChange; this.context = context; this.rawValue = mutableFloatState; this.maxIndex = maxIndex;
        this.clampedValue = mutableFloatState2; this.percentState = mutableFloatState3; this.clampedPercent = mutableFloatState4;
        this.isActive = isActive; this.progressCounter = intState; this.idleCounter = intState2;
    }

    @Override
    public final Object d(Object obj, Object obj2, Object obj3) {
        v.v0_2 pressScope = (v.v0_2) obj;
        long packedOffset = ((g1.c_2) obj2).a;
        SliderGenerationJob job = new SliderGenerationJob(enabled, layoutInfo, defaultValue, onValueChange, maxValue, onPercentChange, context, rawValue, maxIndex, clampedValue, percentState, clampedPercent, isActive, progressCounter, idleCounter, (zb.d_2) obj3);
        // Position is not a constructor argument, so it is set after construction and before
        // invokeSuspend reads it.
        job.position = packedOffset;
        return job.invokeSuspend(vb.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ac.a_2 suspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(obj);
        long positionVal = this.position;
        if (enabled) {
            float f = g1.c_2.d(positionVal);
            o0.v2_2 floatStateHolder = (o0.v2_2) rawValue;
            floatStateHolder.f(f);
            float rawFloat = lb.q_2.G0(rawValue);
            s2.b_2 density = layoutInfo;
            int maxIdx = maxIndex;
            float clamped;
            // Clamps the raw x offset to the range 0 to density.B(maxIndex). Negative values
            // become 0.
            if (!(rawFloat < 0.0f)) {
                float rawCurrent = lb.q_2.G0(rawValue);
                float maxBound = maxIdx;
                clamped = rawCurrent > density.B(maxBound) ? density.B(maxBound) : lb.q_2.G0(rawValue);
            } else clamped = 0.0f;
            ((o0.v2_2) clampedValue).f(clamped);
            float a100 = density.B(maxIdx);
            float clampedValueFloat = lb.q_2.k0(clampedValue);
            List list = AppUtils.colors;
            o0.v2_2 floatStateHolder2 = (o0.v2_2) percentState;
            // Percent is the clamped offset over the bound. For example, 50 over a bound of 200
            // gives 25.
            floatStateHolder2.f((clampedValueFloat * 100.0f) / a100);
            // A percent of 0 or below maps to defaultValue, not to 0. Anything at 100 or above is
            // capped at 100.
            float pctVal = lb.q_2.H0(percentState) <= 0.0f ? defaultValue :
                    lb.q_2.H0(percentState) >= 100.0f ? 100.0f : lb.q_2.H0(percentState);
            ((o0.v2_2) clampedPercent).f(pctVal);
            isActive.setValue(true);
            float resultVal = lb.q_2.l0(clampedPercent);
            float maxV = maxValue;
            // Scales the percent to maxValue: 25 with maxValue 8 gives 2. onPercentChange below
            // receives the same computed value.
            onValueChange.invoke(new Float((resultVal * maxV) / 100.0f));
            o0.x2_2 intStateImpl = (o0.x2_2) progressCounter;
            // Each handled press adds 1000 to progressCounter.
            intStateImpl.f(intStateImpl.e() + 1000);
            onPercentChange.invoke(new Float((lb.q_2.l0(clampedPercent) * maxV) / 100.0f));
        } else {
            o0.f1_2 intState = idleCounter;
            // While disabled, the toast appears only once idleCounter reaches 2500. Resetting it
            // to 0 holds back the next toast until it climbs again.
            if (lb.q_2.o0(intState) >= 2500) {
                ((o0.x2_2) intState).f(0);
                Toast.makeText(context, "Select an image first", 1).show();
            }
        }
        return vb.x_2.a;
    }
}
