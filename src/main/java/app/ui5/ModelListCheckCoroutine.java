/*
 * Sets loadingFlag to true only when repository.removeImages returns true. On false the flag is
 * left as it was, and this body never writes false. Unlike in ModelImageMergeCoroutine,
 * modelsState here holds a single LoadedGallery rather than a list.
 */
package app.ui5;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

import app.account.GalleryManager;
import app.account.LoadedGallery;
import kotlin.collections.CollectionsKt;

/**
 * Passes the name of the gallery in modelsState, as a one-element list, to
 * repository.removeImages. Runs once and never suspends.
 */
public final class ModelListCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState loadingFlag;
    public final GalleryManager repository;
    public final MutableState modelsState;

    public ModelListCheckCoroutine(GalleryManager repository, MutableState modelsState, MutableState loadingFlag, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.modelsState = modelsState;
        this.loadingFlag = loadingFlag;
    }

    @Override
    public final Continuation create(Object input, Continuation completion) {
        return new ModelListCheckCoroutine(this.repository, this.modelsState, this.loadingFlag, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance bound to the completion and runs the body at once, so the
        // repository call finishes before invoke returns.
        ModelListCheckCoroutine coroutine = (ModelListCheckCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(input);

        // The cast throws if modelsState holds anything other than a LoadedGallery. The name is
        // wrapped in a list because removeImages takes a list.
        List models = CollectionsKt.listOf(((LoadedGallery) this.modelsState.getValue()).name);
        // The repository call runs inline, on whatever dispatcher executes this body.
        if (this.repository.removeImages(models)) {
            this.loadingFlag.setValue(true);
        }

        return Unit.INSTANCE;
    }
}
