/*
 * A coroutine body that scans a list of ModelGroup entries. It sets a shared MutableState to true
 * when a group with id "custom" has a non-empty models collection. It never writes false, so an
 * earlier true stays true. invoke builds a fresh copy bound to the given continuation through
 * create and runs invokeSuspend at once with Unit; the body never suspends.
 */
package app.model.editor;

import java.util.Collection;
import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.ui5.ModelGroup;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class CustomModelCheck extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState customFoundState;
    public final List models;


    public CustomModelCheck(List list, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.models = list;
        this.customFoundState = mutableState;
    }


    @Override // hc.Function2
    public final Object invoke(Object obj, Object obj2) {
        // create returns a new instance, so each invocation works on its own copy holding the same
        // list and state.
        CustomModelCheck customModelCheck = (CustomModelCheck) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        customModelCheck.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value it was resumed with is a failure result.
        ResultKt.throwOnFailure(obj);
        List list = this.models;
        int size = list.size();
        // The loop does not stop at the first match; a second matching group only sets true again.
        for (int i = 0; i < size; i++) {
            // A "custom" group with an empty models collection leaves the state untouched, as does
            // a list with no such group.
            if (Intrinsics.areEqual(((ModelGroup) list.get(i)).id, "custom") && !((Collection) ((ModelGroup) list.get(i)).models).isEmpty()) {
                this.customFoundState.setValue(Boolean.TRUE);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CustomModelCheck(this.models, this.customFoundState, continuation);
    }
}
