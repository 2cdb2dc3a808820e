/*
 * Converts a scale value into a clamped pixel width and a percentage, then marks the update done.
 * The target width in pixels is density times targetSize. scaleState's value, truncated to an int,
 * is taken as a share of sourceSize and mapped onto that width, then clamped into cropWidth. The
 * clamped width becomes a whole percent in progressPercent, and a bounded copy goes into
 * progressValue, before finishedFlag is set. invoke runs the body at once on a fresh copy from
 * create.
 */
package app.ui3;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;


public final class ScaleUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Density density;
    public final int targetSize;
    public final int sourceSize;
    public final int minSize;
    public final State scaleState;
    public final MutableFloatState scaleValue;
    public final MutableFloatState cropWidth;
    public final MutableIntState progressPercent;
    public final MutableIntState progressValue;
    public final MutableState finishedFlag;

    public ScaleUpdateJob(Density density, int targetSize, int sourceSize, int minSize, State scaleState, MutableFloatState scaleValue, MutableFloatState cropWidth, MutableIntState progressPercent, MutableIntState progressValue, MutableState finishedFlag, Continuation continuation) {
        super(2, continuation);
        this.density = density;
        this.targetSize = targetSize;
        this.sourceSize = sourceSize;
        this.minSize = minSize;
        this.scaleState = scaleState;
        this.scaleValue = scaleValue;
        this.cropWidth = cropWidth;
        this.progressPercent = progressPercent;
        this.progressValue = progressValue;
        this.finishedFlag = finishedFlag;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScaleUpdateJob(this.density, this.targetSize, this.sourceSize, this.minSize, this.scaleState, this.scaleValue, this.cropWidth, this.progressPercent, this.progressValue, this.finishedFlag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ScaleUpdateJob create = (ScaleUpdateJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i;
        ResultKt.throwOnFailure(obj);
        float targetPx = this.density.getDensity() * this.targetSize;
        // intValue truncates the state's number, so 50.7 is treated as 50.
        float scale = ((Number) this.scaleState.getValue()).intValue();
        MutableFloatState floatStateHolder = this.scaleValue;
        // Worked example: density 2 and targetSize 300 give 600 px; scale 50 of sourceSize 200
        // gives 50*100/200 = 25, then 25*600/100 = 150.
        floatStateHolder.setFloatValue(scale * 100.0f / this.sourceSize * targetPx / 100.0f);
        MutableFloatState floatHolder2 = this.cropWidth;
        // Clamp the scaled width to the range 0..target width in pixels.
        float clamped;
        if (floatStateHolder.getFloatValue() < 0.0f) {
            clamped = 0.0f;
        } else if (floatStateHolder.getFloatValue() > this.density.getDensity() * this.targetSize) {
            // A sourceSize of 0 with a positive scale yields infinity in float math, which this
            // branch caps to the full target width.
            clamped = this.density.getDensity() * this.targetSize;
        } else {
            clamped = floatStateHolder.getFloatValue();
        }
        floatHolder2.setFloatValue(clamped);
        // The cast truncates toward zero: 150 of 600 gives 25, and 599 of 600 gives 99.
        int percent = (int) ((this.cropWidth.getFloatValue() * 100.0f) / (this.density.getDensity() * this.targetSize));
        MutableIntState percentState = this.progressPercent;
        percentState.setIntValue(percent);
        // Negative or zero percentages fall back to the minimum, larger ones are capped at 100.
        if (percentState.getIntValue() >= 0) {
            i = 100;
            if (percentState.getIntValue() < 100) {
                if (percentState.getIntValue() != 0) {
                    i = percentState.getIntValue();
                } else {
                    i = this.minSize;
                }
            }
        } else {
            i = this.minSize;
        }
        // progressValue keeps the bounded value while progressPercent keeps the raw one, so the
        // two can differ, for example 0 against minSize.
        this.progressValue.setIntValue(i);
        // Set last, after both integers are written, so anything reading the flag sees finished
        // values.
        this.finishedFlag.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
