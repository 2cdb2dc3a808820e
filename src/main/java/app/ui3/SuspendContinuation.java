/*
 * Acts as the continuation for loadDrawableBitmap: on resume it stores the result, sets the sign
 * bit of label, and calls loadDrawableBitmap again with itself.
 */
package app.ui3;

import app.ui2.UiHelpers;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    protected SuspendContinuation() {
        super(null);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return UiHelpers.loadDrawableBitmap(null, null, this);
    }
}
