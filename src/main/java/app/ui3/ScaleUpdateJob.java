package app.ui3;

import app.generation.AppUtils;
import app.ui2.UiHelpers;
import concurrency.CoroutineScope;
import continuations.Continuation;
import core.Unit;
import coroutines.SuspendLambda;
import functions.Function2;
import results.ResultKt;
import state.BooleanState;
import state.FloatHolder;
import state.FloatStateHolder;
import state.IntStateImpl;
import state.ListState;
import state.MutableState;
import units.Density;

import java.util.List;

/**
 * Coroutine body that turns the integer scale into a pixel width, clamps it to the target width,
 * and derives a percentage from it. Each run writes four states and then raises finishedFlag.
 */
public final class ScaleUpdateJob extends SuspendLambda implements Function2 {
    public final Density density;
    public final int targetSize;
    public final int sourceSize;
    public final int minSize;
    public final ListState scaleState;
    public final FloatStateHolder scaleValue;
    public final FloatStateHolder cropWidth;
    public final BooleanState progressPercent;
    public final BooleanState progressValue;
    public final MutableState finishedFlag;

    public ScaleUpdateJob(Density density, int targetSize, int sourceSize, int minSize, ListState scaleState, FloatStateHolder scaleValue, FloatStateHolder cropWidth, BooleanState progressPercent, BooleanState progressValue, MutableState finishedFlag, Continuation continuation) {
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
        // Each call builds a fresh copy and runs its body straight away; the body never suspends,
        // so Unit is returned.
        ScaleUpdateJob create = (ScaleUpdateJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i;
        ResultKt.throwOnFailure(obj);
        float targetPx = this.density.toPx(this.targetSize);
        // The scale is read as an int and then widened to float, so any fraction in the stored
        // number is dropped.
        float scale = ((Number) this.scaleState.getValue()).intValue();
        List colors = AppUtils.colors;
        // This works out to scale / sourceSize * targetPx. For example, scale 50, sourceSize 200
        // and targetPx 400 give 50*100/200 = 25, then 25*400/100 = 100 px.
        FloatStateHolder floatStateHolder = this.scaleValue;
        ((FloatHolder) floatStateHolder).setFloatValue(scale * 100.0f / this.sourceSize * targetPx / 100.0f);
        FloatHolder floatHolder2 = (FloatHolder) this.cropWidth;
        // Clamp the scaled width to the range 0..target width in pixels.
        float clamped;
        if (UiHelpers.floatValueOf(floatStateHolder) < 0.0f) {
            clamped = 0.0f;
        } else if (UiHelpers.floatValueOf(floatStateHolder) > this.density.toPx(this.targetSize)) {
            clamped = this.density.toPx(this.targetSize);
        } else {
            clamped = UiHelpers.floatValueOf(floatStateHolder);
        }
        floatHolder2.setFloatValue(clamped);
        // The int cast truncates. A crop width of 100 px on a 400 px target gives 25, and 99.9 px
        // gives 24.
        int percent = (int) ((UiHelpers.floatStateValue(this.cropWidth) * 100.0f) / this.density.toPx(this.targetSize));
        BooleanState booleanState = this.progressPercent;
        ((IntStateImpl) booleanState).setIntValue(percent);
        // Negative or zero percentages fall back to the minimum, larger ones are capped at 100.
        if (UiHelpers.intValueOf(booleanState) >= 0) {
            // This 100 is kept only when the percentage is 100 or more.
            i = 100;
            if (UiHelpers.intValueOf(booleanState) < 100) {
                if (UiHelpers.intValueOf(booleanState) != 0) {
                    i = UiHelpers.intValueOf(booleanState);
                } else {
                    i = this.minSize;
                }
            }
        } else {
            i = this.minSize;
        }
        ((IntStateImpl) this.progressValue).setIntValue(i);
        // The flag is set last, so anything reacting to it reads the values already written above.
        this.finishedFlag.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
