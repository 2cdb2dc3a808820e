/*
 * invoke clones the body for the given continuation through create and runs it at once. The
 * computed offset is boxed as a Dp by ComposeValues.boxDp and written into the progressLiveData
 * state, replacing whatever value it held before.
 */
package app.ui5;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import app.ui3.ComposeValues;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that publishes an offset into progressLiveData, chosen by whether the progress
 * state's value is zero.
 */
public final class ProgressUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableIntState $progressState;
    public final MutableState $progressLiveData;
    public final int $topVerticalPadding;

    public ProgressUpdater(int topVerticalPadding, MutableIntState progressState, MutableState progressLiveData, Continuation completion) {
        super(2, completion);
        this.$topVerticalPadding = topVerticalPadding;
        this.$progressState = progressState;
        this.$progressLiveData = progressLiveData;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ProgressUpdater(this.$topVerticalPadding, this.$progressState, this.$progressLiveData, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProgressUpdater) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int offset;
        ResultKt.throwOnFailure(result);
        // Any non-zero progress, positive or negative, sets the offset to padding plus 1000. For
        // example, topVerticalPadding 24 with progress 5 gives 1024. Progress 0 gives 0 and
        // ignores the padding.
        if(this.$progressState.getIntValue() != 0) {
            offset = this.$topVerticalPadding + 1000;
        }
        else {
            offset = 0;
        }

        // The int offset is widened to float and used directly as the Dp value.
        this.$progressLiveData.setValue(ComposeValues.boxDp(((float) offset)));
        return Unit.INSTANCE;
    }
}
