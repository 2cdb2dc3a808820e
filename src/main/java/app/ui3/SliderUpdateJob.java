/*
 * Handles a press on a size slider. invoke receives the gesture scope, an offset decoded to an x
 * coordinate by ComposeValues.offsetX, and a continuation; it builds a fresh copy holding that x
 * in touchOffset and runs the body straight away. With an image present, the x is clamped to the
 * slider width, turned into a percent and bounded. That percent is applied to maxSize through
 * AppUtils.applyPercent for both the width and height callbacks. Without an image, a hint toast
 * appears once tapCounter reaches 2500.
 */
package app.ui3;

import app.generation.AppUtils;
import android.content.Context;
import android.widget.Toast;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.gestures.PressGestureScope;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;


public final class SliderUpdateJob extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final boolean hasImage;
    public final Density sizeConverter;
    /**
     * Used in place of any computed percent that is zero or negative.
     */
    public final int minPercent;
    public final Function1 onWidthChange;
    public final int maxSize;
    public final Function1 onHeightChange;
    public final Context context;
    /**
     * Holds the raw touch x, which may be negative or beyond the slider.
     */
    public final MutableFloatState widthValue;
    public final int screenSize;
    /**
     * Holds the touch x clamped to the range 0 to density times screenSize.
     */
    public final MutableFloatState heightValue;
    public final MutableIntState widthPercent;
    /**
     * Bounded percent used by both callbacks; it lies between 1 and 100 unless minPercent lies
     * outside that range.
     */
    public final MutableIntState heightPercent;
    public final MutableState isProcessing;
    public final MutableIntState progressCounter;
    public final MutableIntState tapCounter;
    /**
     * Set by invoke on the new copy before its body runs; the instance invoke is called on keeps
     * its own value.
     */
    public float touchOffset;

    public SliderUpdateJob(boolean hasImage, Density sizeConverter, int minPercent, Function1 onWidthChange, int maxSize, Function1 onHeightChange, Context context, MutableFloatState widthValue, int screenSize, MutableFloatState heightValue, MutableIntState widthPercent, MutableIntState heightPercent, MutableState isProcessing, MutableIntState progressCounter, MutableIntState tapCounter, Continuation continuation) {
        super(3, continuation);
        this.hasImage = hasImage;
        this.sizeConverter = sizeConverter;
        this.minPercent = minPercent;
        this.onWidthChange = onWidthChange;
        this.maxSize = maxSize;
        this.onHeightChange = onHeightChange;
        this.context = context;
        this.widthValue = widthValue;
        this.screenSize = screenSize;
        this.heightValue = heightValue;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        this.isProcessing = isProcessing;
        this.progressCounter = progressCounter;
        this.tapCounter = tapCounter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PressGestureScope gestureScope = (PressGestureScope) obj;
        float offset = ComposeValues.offsetX(obj2);
        SliderUpdateJob sliderUpdateJob = new SliderUpdateJob(this.hasImage, this.sizeConverter, this.minPercent, this.onWidthChange, this.maxSize, this.onHeightChange, this.context, this.widthValue, this.screenSize, this.heightValue, this.widthPercent, this.heightPercent, this.isProcessing, this.progressCounter, this.tapCounter, (Continuation) obj3);
        sliderUpdateJob.touchOffset = offset;
        Unit unit = Unit.INSTANCE;
        sliderUpdateJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        float offset = this.touchOffset;
        if (this.hasImage) {
            this.widthValue.setFloatValue(offset);
            // Example: density 2 and screenSize 360 give 720 px; x 180 stays 180, x -10 becomes 0,
            // and x 900 becomes 720.
            this.heightValue.setFloatValue(this.widthValue.getFloatValue() < 0.0f ? 0.0f : this.widthValue.getFloatValue() > this.sizeConverter.getDensity() * this.screenSize ? this.sizeConverter.getDensity() * this.screenSize : this.widthValue.getFloatValue());
            MutableIntState percentState = this.widthPercent;
            // Continuing the example: 180 of 720 gives 25, 0 gives 0, and 720 gives 100.
            percentState.setIntValue((int) ((this.heightValue.getFloatValue() * 100.0f) / (this.sizeConverter.getDensity() * this.screenSize)));
            // Continuing: 25 stays 25, 0 becomes minPercent, and 100 stays 100.
            this.heightPercent.setIntValue(percentState.getIntValue() <= 0 ? this.minPercent : percentState.getIntValue() >= 100 ? 100 : percentState.getIntValue());
            this.isProcessing.setValue(Boolean.TRUE);
            // Width and height receive the same applyPercent result, computed twice from the same
            // maxSize and percent.
            this.onWidthChange.invoke(new Integer(AppUtils.INSTANCE.applyPercent(this.maxSize, this.heightPercent.getIntValue())));
            MutableIntState counter = this.progressCounter;
            // Grows by 1000 for every press that has an image; it is never reset here.
            counter.setIntValue(counter.getIntValue() + 1000);
            this.onHeightChange.invoke(new Integer(AppUtils.INSTANCE.applyPercent(this.maxSize, this.heightPercent.getIntValue())));
        } else if (this.tapCounter.getIntValue() >= 2500) {
            // Show the hint only after the counter has passed the threshold, then restart it.
            this.tapCounter.setIntValue(0);
            // A press without an image below the threshold does nothing, and this branch never
            // increments tapCounter itself.
            Toast.makeText(this.context, "Select an image first", Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }
}
