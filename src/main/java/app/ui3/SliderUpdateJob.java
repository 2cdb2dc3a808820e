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

import java.util.List;

/**
 * Gesture handler taking a scope, a packed touch offset and a continuation. With an image it maps
 * the touch x to a clamped width and percentage. Without one it only shows a hint once a counter
 * passes its threshold.
 */
public final class SliderUpdateJob extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final boolean hasImage;
    public final Density sizeConverter;
    public final int minPercent;
    public final Function1 onWidthChange;
    public final int maxSize;
    public final Function1 onHeightChange;
    public final Context context;
    public final MutableFloatState widthValue;
    public final int screenSize;
    public final MutableFloatState heightValue;
    public final MutableIntState widthPercent;
    public final MutableIntState heightPercent;
    public final MutableState isProcessing;
    public final MutableIntState progressCounter;
    public final MutableIntState tapCounter;
    /**
     * Filled in by invoke on the fresh copy before its body runs, so each gesture sees its own
     * offset.
     */
    public float touchOffset;

    public SliderUpdateJob(boolean z, Density density, int i, Function1 clickAction, int i2, Function1 clickAction2, Context context, MutableFloatState floatStateHolder, int i3, MutableFloatState floatStateHolder2, MutableIntState booleanState, MutableIntState booleanState2, MutableState mutableState, MutableIntState booleanState3, MutableIntState booleanState4, Continuation continuation) {
        super(3, continuation);
        this.hasImage = z;
        this.sizeConverter = density;
        this.minPercent = i;
        this.onWidthChange = clickAction;
        this.maxSize = i2;
        this.onHeightChange = clickAction2;
        this.context = context;
        this.widthValue = floatStateHolder;
        this.screenSize = i3;
        this.heightValue = floatStateHolder2;
        this.widthPercent = booleanState;
        this.heightPercent = booleanState2;
        this.isProcessing = mutableState;
        this.progressCounter = booleanState3;
        this.tapCounter = booleanState4;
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
            ((MutableFloatState) this.widthValue).setFloatValue(offset);
            ((MutableFloatState) this.heightValue).setFloatValue(this.widthValue.getFloatValue() < 0.0f ? 0.0f : this.widthValue.getFloatValue() > this.sizeConverter.getDensity() * this.screenSize ? this.sizeConverter.getDensity() * this.screenSize : this.widthValue.getFloatValue());
            // heightValue is the raw x clamped to 0..screen width in px, and the percentage comes
            // from it. For example, x 300 on a 600 px screen gives 50. Results of 0 or less map to
            // minPercent, and 100 or more map to 100.
            MutableIntState booleanState = this.widthPercent;
            List colors = AppUtils.colors;
            ((MutableIntState) booleanState).setIntValue((int) ((this.heightValue.getFloatValue() * 100.0f) / (this.sizeConverter.getDensity() * this.screenSize)));
            ((MutableIntState) this.heightPercent).setIntValue(booleanState.getIntValue() <= 0 ? this.minPercent : booleanState.getIntValue() >= 100 ? 100 : booleanState.getIntValue());
            // The processing flag is raised before either size callback runs.
            this.isProcessing.setValue(Boolean.TRUE);
            // Both callbacks receive the same size, derived from the clamped percentage. The
            // counter is bumped by 1000 between them.
            this.onWidthChange.invoke(new Integer(AppUtils.INSTANCE.applyPercent(this.maxSize, this.heightPercent.getIntValue())));
            MutableIntState intStateImpl = (MutableIntState) this.progressCounter;
            intStateImpl.setIntValue(intStateImpl.getIntValue() + 1000);
            this.onHeightChange.invoke(new Integer(AppUtils.INSTANCE.applyPercent(this.maxSize, this.heightPercent.getIntValue())));
        } else if (this.tapCounter.getIntValue() >= 2500) {
            // Show the hint only after the counter has passed the threshold, then restart it.
            ((MutableIntState) this.tapCounter).setIntValue(0);
            // A length of 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.context, "Select an image first", 1).show();
        }
        return Unit.INSTANCE;
    }
}
