/*
 * Applies the sampler defaults for the selected model's sdType and drops a LoRA choice that
 * belongs to another sdType. AppUtils.getSamplerSettings supplies steps and cfgScale, which are
 * written into widthState and heightState. Only the first key of the loraModels map is checked: it
 * is looked up in the selectedLora map. When that entry's sdType differs from the model's,
 * loraModels is replaced by an empty map.
 */
package app.ui3;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.generation.AppUtils;
import app.generation.SamplerSettings;
import app.ui5.LoraModelData;
import kotlin.ResultKt;
import kotlin.Unit;
import app.ui5.ModelData;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.Map;

public final class SyncLoraSelection extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Must hold a ModelData; its sdType drives both the sampler defaults and the LoRA check.
     */
    public final MutableState modelState;
    public final MutableIntState widthState;
    public final MutableFloatState heightState;
    public final MutableState loraModels;
    public final MutableState selectedLora;

    public SyncLoraSelection(MutableState mutableState, MutableIntState booleanState, MutableFloatState floatStateHolder, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.modelState = mutableState;
        this.widthState = booleanState;
        this.heightState = floatStateHolder;
        this.loraModels = mutableState2;
        this.selectedLora = mutableState3;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncLoraSelection(this.modelState, this.widthState, this.heightState, this.loraModels, this.selectedLora, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        SyncLoraSelection syncLoraSelection = (SyncLoraSelection) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        syncLoraSelection.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SamplerSettings samplerSettings = AppUtils.INSTANCE.getSamplerSettings(((ModelData) this.modelState.getValue()).sdType);
        // widthState receives the step count, and heightState receives the cfg scale on the next
        // line.
        this.widthState.setIntValue(samplerSettings.steps);
        this.heightState.setFloatValue(samplerSettings.cfgScale);
        MutableState mutableState = this.loraModels;
        // Clears the LoRA selection when it does not fit the selected model's type.
        if (!((Map) mutableState.getValue()).isEmpty() && ((Map) this.selectedLora.getValue()).get(CollectionsKt.first((Iterable) ((Map) mutableState.getValue()).keySet())) != null) {
            // checkNotNull cannot fail here, because the condition above already found a non-null
            // entry for the same key.
            Object obj2 = ((Map) this.selectedLora.getValue()).get(CollectionsKt.first((Iterable) ((Map) mutableState.getValue()).keySet()));
            Intrinsics.checkNotNull(obj2);
            if (!Intrinsics.areEqual(((LoraModelData) obj2).sdType, ((ModelData) this.modelState.getValue()).sdType)) {
                // The keys after the first are not checked, and a mismatch on the first clears the
                // whole map. For example, if the first key's entry has a different sdType from the
                // model, every chosen LoRA is dropped.
                mutableState.setValue(MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }
}
