package app.ui5;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.MutableLiveData;
import app.account.GalleryManager;
import app.util.MapUtils;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that copies the gallery's saved paths into the given state as a map each time it
 * runs.
 */
public final class ModelMapUpdater extends SuspendLambda implements Function2 {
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
        m9.b_2.I1(result);
        MutableLiveData galleryLiveData = GalleryManager.galleryLiveData;
        Object modelInformationMap = GalleryManager.savedPaths.getValue();
        // Throws when savedPaths holds null, so this must only run once the gallery's saved paths
        // have a value.
        Intrinsics.checkNotNull(modelInformationMap);
        this.$modelsLiveData.setValue(MapUtils.toMap((Iterable) wb.p_2.r4((Iterable) wb.y_2.t2((Map) modelInformationMap))));
        return Unit.INSTANCE;
    }
}
