/*
 * Switches the selected ImageSource to source while keeping scroll data for the selection being
 * left. Under the outgoing selection, it stores the scroll position in weights and the scroll
 * maximum in steps. It then records that selection in previousLora and only after that makes
 * source the current one. loading is set to true first and is not cleared here.
 */
package app.ui3;

import kotlin.collections.MapsKt;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.MutableState;
import java.util.List;
import java.util.Map;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateLoraWeights extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Read twice: value for the weights entry and maxValue for the steps entry.
     */
    public final ScrollState scrollState;
    public final ImageSource source;
    /**
     * This body only ever sets it to true.
     */
    public final MutableState loading;
    public final MutableState weights;
    public final MutableState selectedLora;
    public final MutableState steps;
    public final MutableState previousLora;

    public UpdateLoraWeights(ScrollState scrollState2, ImageSource imageSource, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, Continuation continuation) {
        super(2, continuation);
        this.scrollState = scrollState2;
        this.source = imageSource;
        this.loading = mutableState;
        this.weights = mutableState2;
        this.selectedLora = mutableState3;
        this.steps = mutableState4;
        this.previousLora = mutableState5;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateLoraWeights(this.scrollState, this.source, this.loading, this.weights, this.selectedLora, this.steps, this.previousLora, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        UpdateLoraWeights updateLoraWeights = (UpdateLoraWeights) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        updateLoraWeights.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = PromptPanelKt.getTabs();
        this.loading.setValue(Boolean.TRUE);
        MutableState mutableState = this.weights;
        // Each map is copied and the copy is written back, so the map the state held before is not
        // mutated.
        Map mutableMap = MapsKt.toMutableMap((Map) mutableState.getValue());
        MutableState mutableState2 = this.selectedLora;
        // The weights entry is keyed by the selection read as a plain value, while the steps entry at
        // line 583 is keyed by the selected ImageSource itself.
        mutableMap.put(mutableState2.getValue(), new Integer(this.scrollState.getValue()));
        mutableState.setValue(mutableMap);
        MutableState mutableState3 = this.steps;
        Map mutableMap2 = MapsKt.toMutableMap((Map) mutableState3.getValue());
        // Uses the same outgoing selection as the weights entry, because selectedLora has not
        // changed yet.
        mutableMap2.put((ImageSource) mutableState2.getValue(), new Integer(this.scrollState.getMaxValue()));
        mutableState3.setValue(mutableMap2);
        // Must run before the selection is replaced on the next step, or previousLora would
        // receive source instead of the old selection.
        this.previousLora.setValue((ImageSource) mutableState2.getValue());
        // Set last, because the three steps above all key on the old value.
        mutableState2.setValue(this.source);
        return Unit.INSTANCE;
    }
}
