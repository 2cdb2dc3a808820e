/*
 * Coroutine body that accepts a GenerationSnapshot only if its model is a key of snapshotsByKey
 * and every key of its loraModels map is a key of allowedKeys. Acceptance sets result to true.
 * Rejection calls retryAction with 2 and the snapshot id, then logs the snapshot. result is never
 * set to false here, so a rejection leaves any earlier value in place.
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

import android.util.Log;

import java.util.Map;
import java.util.Set;

import app.generation.GenerationSnapshot;

public final class SnapshotFilterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only the keys of this map are consulted; its values are never read here.
     */
    public final Map allowedKeys;
    public final Function2 retryAction;
    public final MutableState result;
    /**
     * Used only for a key lookup on the snapshot's model.
     */
    public final Map snapshotsByKey;
    public final GenerationSnapshot snapshot;

    public SnapshotFilterCoroutine(Map snapshotsByKey, GenerationSnapshot snapshot, Map allowedKeys, Function2 retryAction, MutableState result, Continuation continuation) {
        super(2, continuation);
        this.snapshotsByKey = snapshotsByKey;
        this.snapshot = snapshot;
        this.allowedKeys = allowedKeys;
        this.retryAction = retryAction;
        this.result = result;
    }

    @Override
    public final Continuation create(Object input, Continuation completion) {
        return new SnapshotFilterCoroutine(this.snapshotsByKey, this.snapshot, this.allowedKeys, this.retryAction, this.result, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SnapshotFilterCoroutine coroutine = (SnapshotFilterCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(input);
        // The model lookup comes first, so an unknown model is rejected without the lora keys
        // being examined.
        if (this.snapshotsByKey.containsKey(this.snapshot.model)) {
            Map loraModels = this.snapshot.loraModels;
            if (!loraModels.isEmpty()) {
                // Every key must be in allowedKeys. The first one missing rejects the snapshot
                // once, and it is not accepted.
                for (String key : (Set<String>) loraModels.keySet()) {
                    if (this.allowedKeys.containsKey(key)) {
                        continue;
                    }
                    // Rejection calls retryAction with the value 2 and the snapshot id. It then
                    // returns at once, so result is not touched.
                    this.retryAction.invoke(2, this.snapshot.id);
                    Log.d("", "Snapshot: " + this.snapshot);
                    return Unit.INSTANCE;
                }
                // Reached only after every lora key was found. For keys {"a","b"} with allowedKeys
                // holding both, the snapshot is accepted.
                this.result.setValue(true);
            } else {
                // A snapshot with no lora models passes on the model check alone.
                this.result.setValue(true);
            }
        } else {
            // Takes the same rejection path as a missing lora key: the retry call followed by the
            // log line.
            this.retryAction.invoke(2, this.snapshot.id);
            Log.d("", "Snapshot: " + this.snapshot);
        }
        return Unit.INSTANCE;
    }
}
