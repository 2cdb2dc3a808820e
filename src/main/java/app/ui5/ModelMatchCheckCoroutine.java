/*
 * Compares a fixed model id with the id of a GenerationSnapshot and writes the boolean result to a
 * state. Each run reads model.id afresh, and the body never suspends.
 */
package app.ui5;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.generation.GenerationSnapshot;

/**
 * Overwrites isSelected in both directions, so a previous true is cleared when modelId and
 * model.id no longer match.
 */
public final class ModelMatchCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GenerationSnapshot model;
    public final String modelId;
    public final MutableState isSelected;

    public ModelMatchCheckCoroutine(String modelId, GenerationSnapshot model, MutableState isSelected, Continuation continuation) {
        super(2, continuation);
        this.modelId = modelId;
        this.model = model;
        this.isSelected = isSelected;
    }

    @Override
    public final Continuation create(Object input, Continuation completion) {
        // Passes the same id, snapshot and state into a new instance bound to the given
        // completion.
        return new ModelMatchCheckCoroutine(this.modelId, this.model, this.isSelected, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ModelMatchCheckCoroutine coroutine = (ModelMatchCheckCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(input);
        // Intrinsics.areEqual is null-safe: two null ids give true and a single null gives false.
        // For example, "abc" against "abc" stores true.
        this.isSelected.setValue(Boolean.valueOf(Intrinsics.areEqual(this.modelId, this.model.id)));
        return Unit.INSTANCE;
    }
}
