/*
 * Coroutine body that snapshots a map's values into a list and publishes that list to a state
 * holder. invoke clones the body for the supplied continuation through create and runs it
 * immediately.
 */
package app.ui5;

import androidx.compose.runtime.MutableState;
import java.util.Map;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MapValuesCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $modelsListState;
    public final Map $models;

    public MapValuesCollector(Map models, MutableState modelsListState, Continuation completion) {
        super(2, completion);
        this.$models = models;
        this.$modelsListState = modelsListState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MapValuesCollector(this.$models, this.$modelsListState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MapValuesCollector) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // toList makes a new list, so later changes to the map don't reach the published list
        // until the body runs again. Element order follows the map's own iteration order; for
        // example, a LinkedHashMap gives insertion order.
        this.$modelsListState.setValue(CollectionsKt.toList((Iterable) this.$models.values()));
        return Unit.INSTANCE;
    }
}
