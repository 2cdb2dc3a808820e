/*
 * Clears the view model's processing flag by posting false to it; invoke runs the body at once on
 * a fresh copy made by create, with no suspension point.
 */
package app.ui3;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import main.MainViewModel;

public final class ResetFlagJob2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel store;

    public ResetFlagJob2(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.store = mainViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetFlagJob2(this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetFlagJob2 create = (ResetFlagJob2) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Boolean.FALSE is written outright rather than toggled, so running this job twice has the
        // same effect as running it once.
        this.store.processing.postValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
