/*
 * Coroutine body that sets the toolbar width state to maxWidth minus toolbarPadding, but never
 * below the minimum held in minProgressWidthState. The minimum is read from state when the body
 * runs. maxWidth and padding are captured when the body is built through create, so each clone
 * keeps the values it was built with. The chosen width is boxed as a Dp into widthLiveData, and
 * the minimum is logged afterwards.
 */
package app.ui5;

import android.util.Log;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Dp;
import app.ui3.ComposeValues;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ToolBarWidthUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $widthLiveData;
    public final float $maxWidth;
    public final MutableState $minProgressWidthState;
    public final int $toolbarPadding;

    public ToolBarWidthUpdater(float maxWidth, int toolbarPadding, MutableState minProgressWidthState, MutableState widthLiveData, Continuation completion) {
        super(2, completion);
        this.$maxWidth = maxWidth;
        this.$toolbarPadding = toolbarPadding;
        this.$minProgressWidthState = minProgressWidthState;
        this.$widthLiveData = widthLiveData;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ToolBarWidthUpdater(this.$maxWidth, this.$toolbarPadding, this.$minProgressWidthState, this.$widthLiveData, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ToolBarWidthUpdater) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        float width;
        ResultKt.throwOnFailure(result);
        // Example: maxWidth 300 and padding 40 give 260. With a minimum of 280 the minimum wins;
        // with a minimum of 200 the width stays 260. Float.compare ranks NaN above every value, so
        // a NaN difference takes the else branch.
        float maxWidth = this.$maxWidth;
        int padding = this.$toolbarPadding;
        // Never shrink below the minimum progress width
        if(Float.compare(maxWidth - ((float) padding), ((Dp) this.$minProgressWidthState.getValue()).getValue()) < 0) {
            width = ((Dp) this.$minProgressWidthState.getValue()).getValue();
        }
        else {
            width = maxWidth - ((float) padding);
        }

        this.$widthLiveData.setValue(ComposeValues.boxDp(width));
        // Logs the minimum width state at debug level with an empty tag. The width just published
        // is not part of the message.
        Log.d("", "ToolBar: " + this.$minProgressWidthState.getValue());
        return Unit.INSTANCE;
    }
}
