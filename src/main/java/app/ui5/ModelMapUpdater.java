package app.ui5;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.MutableLiveData;
import app.account.GalleryManager;
import java.util.Map;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that copies the gallery map into the given state as a map each time it
 * runs.
 */
public final class ModelMapUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $modelsLiveData;

    public ModelMapUpdater(MutableState modelsLiveData, Continuation completion) {
        super(2, completion);
        this.$modelsLiveData = modelsLiveData;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ModelMapUpdater(this.$modelsLiveData, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ModelMapUpdater) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutableLiveData galleryLiveData = GalleryManager.galleryMap;
        Object modelInformationMap = galleryLiveData.getValue();
        // Throws when galleryMap holds null, so this must only run once the gallery map has a
        // value.
        Intrinsics.checkNotNull(modelInformationMap);
        this.$modelsLiveData.setValue(MapsKt.toMap((Iterable) CollectionsKt.toList((Iterable) MapsKt.toList((Map) modelInformationMap))));
        return Unit.INSTANCE;
    }
}
