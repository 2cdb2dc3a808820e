/*
 * Coroutine body that passes the captured size and 90 to AppUtils.applyPercent and stores the
 * result, boxed as a Dp, in sizeLiveData. invoke clones the body through create for the supplied
 * continuation and runs it immediately.
 */
package app.ui5;

import androidx.compose.runtime.MutableState;
import app.generation.AppUtils;
import app.ui3.ComposeValues;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScaledSizeUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $sizeLiveData;
    public final int $size;

    public ScaledSizeUpdater(int size, MutableState sizeLiveData, Continuation completion) {
        super(2, completion);
        this.$size = size;
        this.$sizeLiveData = sizeLiveData;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ScaledSizeUpdater(this.$size, this.$sizeLiveData, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ScaledSizeUpdater) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The size is fixed when the body is built, so a new source size takes effect only through
        // a new body. Each run overwrites the state.
        this.$sizeLiveData.setValue(ComposeValues.boxDp(AppUtils.applyPercent(this.$size, 90)));
        return Unit.INSTANCE;
    }
}
