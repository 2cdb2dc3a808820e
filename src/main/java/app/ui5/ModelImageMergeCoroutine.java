/*
 * Coroutine body that appends every gallery thumbnail to the list held in imagesState and then
 * sets doneFlag to true. The galleries come from modelsState, which holds a list of LoadedGallery.
 * It runs in one pass without suspending. It never clears imagesState, so a second run adds the
 * same bitmaps again.
 */
package app.ui5;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Collection;
import java.util.List;

import app.account.LoadedGallery;
import kotlin.collections.CollectionsKt;

public final class ModelImageMergeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set to true once every gallery has been processed. It is left untouched if the loop throws.
     */
    public final MutableState doneFlag;
    public final MutableState imagesState;
    public final MutableState modelsState;

    public ModelImageMergeCoroutine(MutableState modelsState, MutableState imagesState, MutableState doneFlag, Continuation continuation) {
        super(2, continuation);
        this.modelsState = modelsState;
        this.imagesState = imagesState;
        this.doneFlag = doneFlag;
    }

    @Override
    public final Continuation create(Object input, Continuation completion) {
        return new ModelImageMergeCoroutine(this.modelsState, this.imagesState, this.doneFlag, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ModelImageMergeCoroutine coroutine = (ModelImageMergeCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(input);

        // The gallery list is read once at the start, and galleries are visited in list order.
        for (LoadedGallery model : (List<LoadedGallery>) this.modelsState.getValue()) {
            // Only galleries with two or more thumbnails add them one by one. A single-entry map
            // takes the else branch; an empty map adds nothing.
            if (model.thumbnails.size() > 1) {
                // Takes a copy of the map's values before iterating. Each bitmap is appended
                // through a new list, so every step publishes a new value to the state.
                for (Bitmap bitmap : (List<Bitmap>) CollectionsKt.toList((Iterable) model.thumbnails.values())) {
                    this.imagesState.setValue(CollectionsKt.plus((Collection) this.imagesState.getValue(), bitmap));
                }
            } else if (!model.thumbnails.isEmpty()) {
                // Appends the sole thumbnail in one step.
                this.imagesState.setValue(CollectionsKt.plus((Collection) this.imagesState.getValue(), CollectionsKt.first((Iterable) model.thumbnails.values())));
            }
        }
        // Runs even when nothing was appended, so an empty gallery list still marks the work as
        // done.
        this.doneFlag.setValue(true);
        return Unit.INSTANCE;
    }
}
