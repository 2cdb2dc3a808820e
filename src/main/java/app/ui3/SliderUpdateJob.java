package app.ui3;

import app.generation.AppUtils;
import app.ui2.UiHelpers;
import android.content.Context;
import android.widget.Toast;
import continuations.Continuation;
import core.Unit;
import coroutines.SuspendLambda;
import functions.ClickAction;
import functions.Function3Action;
import geometry.Vector;
import gestures.GestureScope;
import results.ResultKt;
import state.BooleanState;
import state.FloatHolder;
import state.FloatStateHolder;
import state.IntStateImpl;
import state.MutableState;
import units.Density;

import java.util.List;

/**
 * Gesture handler taking a scope, a packed touch offset and a continuation. With an image it maps
 * the touch x to a clamped width and percentage. Without one it only shows a hint once a counter
 * passes its threshold.
 */
public final class SliderUpdateJob extends SuspendLambda implements Function3Action {
    public final boolean hasImage;
    public final Density sizeConverter;
    public final int minPercent;
    public final ClickAction onWidthChange;
    public final int maxSize;
    public final ClickAction onHeightChange;
    public final Context context;
    public final FloatStateHolder widthValue;
    public final int screenSize;
    public final FloatStateHolder heightValue;
    public final BooleanState widthPercent;
    public final BooleanState heightPercent;
    public final MutableState isProcessing;
    public final BooleanState progressCounter;
    public final BooleanState tapCounter;
    /**
     * Filled in by invoke on the fresh copy before its body runs, so each gesture sees its own
     * offset.
     */
    public long touchOffset;

    public SliderUpdateJob(boolean z, Density density, int i, ClickAction clickAction, int i2, ClickAction clickAction2, Context context, FloatStateHolder floatStateHolder, int i3, FloatStateHolder floatStateHolder2, BooleanState booleanState, BooleanState booleanState2, MutableState mutableState, BooleanState booleanState3, BooleanState booleanState4, Continuation continuation) {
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
        GestureScope gestureScope = (GestureScope) obj;
        long offset = ((Vector) obj2).packedValue;
        SliderUpdateJob sliderUpdateJob = new SliderUpdateJob(this.hasImage, this.sizeConverter, this.minPercent, this.onWidthChange, this.maxSize, this.onHeightChange, this.context, this.widthValue, this.screenSize, this.heightValue, this.widthPercent, this.heightPercent, this.isProcessing, this.progressCounter, this.tapCounter, (Continuation) obj3);
        sliderUpdateJob.touchOffset = offset;
        Unit unit = Unit.INSTANCE;
        sliderUpdateJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        long offset = this.touchOffset;
        if (this.hasImage) {
            ((FloatHolder) this.widthValue).setFloatValue(Vector.getX(offset));
            ((FloatHolder) this.heightValue).setFloatValue(UiHelpers.floatValueOf(this.widthValue) < 0.0f ? 0.0f : UiHelpers.floatValueOf(this.widthValue) > this.sizeConverter.toPx(this.screenSize) ? this.sizeConverter.toPx(this.screenSize) : UiHelpers.floatValueOf(this.widthValue));
            // heightValue is the raw x clamped to 0..screen width in px, and the percentage comes
            // from it. For example, x 300 on a 600 px screen gives 50. Results of 0 or less map to
            // minPercent, and 100 or more map to 100.
            BooleanState booleanState = this.widthPercent;
            List colors = AppUtils.colors;
            ((IntStateImpl) booleanState).setIntValue((int) ((UiHelpers.floatStateValue(this.heightValue) * 100.0f) / this.sizeConverter.toPx(this.screenSize)));
            ((IntStateImpl) this.heightPercent).setIntValue(UiHelpers.intValueOf(booleanState) <= 0 ? this.minPercent : UiHelpers.intValueOf(booleanState) >= 100 ? 100 : UiHelpers.intValueOf(booleanState));
            // The processing flag is raised before either size callback runs.
            this.isProcessing.setValue(Boolean.TRUE);
            // Both callbacks receive the same size, derived from the clamped percentage. The
            // counter is bumped by 1000 between them.
            this.onWidthChange.invoke(new Integer(AppUtils.scaleByPercent(this.maxSize, UiHelpers.intStateValue(this.heightPercent))));
            IntStateImpl intStateImpl = (IntStateImpl) this.progressCounter;
            intStateImpl.setIntValue(intStateImpl.getIntValue() + 1000);
            this.onHeightChange.invoke(new Integer(AppUtils.scaleByPercent(this.maxSize, UiHelpers.intStateValue(this.heightPercent))));
        } else if (UiHelpers.counterOf(this.tapCounter) >= 2500) {
            // Show the hint only after the counter has passed the threshold, then restart it.
            ((IntStateImpl) this.tapCounter).setIntValue(0);
            // A length of 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.context, "Select an image first", 1).show();
        }
        return Unit.INSTANCE;
    }
}
