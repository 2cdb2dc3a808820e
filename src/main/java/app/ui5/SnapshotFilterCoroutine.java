package app.ui5;

import android.util.Log;

import java.util.Map;
import java.util.Set;

import app.generation.GenerationSnapshot;

/**
 * Accepts the snapshot by setting result to true. Rejects it by calling retryAction with 2 and the
 * snapshot id, then logging the snapshot. result is never set to false here.
 */
public final class SnapshotFilterCoroutine extends bc.h_2 implements hc.e_2 {
    public final Map allowedKeys;
    public final hc.e_2 retryAction;
    public final o0.i1_2 result;
    public final Map snapshotsByKey;
    public final GenerationSnapshot snapshot;

    public SnapshotFilterCoroutine(Map snapshotsByKey, GenerationSnapshot snapshot, Map allowedKeys, hc.e_2 retryAction, o0.i1_2 result, zb.d_2 continuation) {
        super(2, continuation);
        this.snapshotsByKey = snapshotsByKey;
        this.snapshot = snapshot;
        this.allowedKeys = allowedKeys;
        this.retryAction = retryAction;
        this.result = result;
    }

    @Override
    public final zb.d_2 create(Object input, zb.d_2 completion) {
        return new SnapshotFilterCoroutine(this.snapshotsByKey, this.snapshot, this.allowedKeys, this.retryAction, this.result, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SnapshotFilterCoroutine coroutine = (SnapshotFilterCoroutine) create((rc.b0_2) scope, (zb.d_2) completion);
        vb.x_2 unit = vb.x_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        ac.a_2 coroutineSuspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(input);
        // The base model must be a key of snapshotsByKey. Otherwise the snapshot is rejected once,
        // and its lora models are not examined.
        if (this.snapshotsByKey.containsKey(this.snapshot.model)) {
            Map loraModels = this.snapshot.loraModels;
            if (!loraModels.isEmpty()) {
                // Each key is judged on its own. With mixed keys, result becomes true and
                // retryAction is still called once per key missing from allowedKeys.
                for (String key : (Set<String>) loraModels.keySet()) {
                    if (this.allowedKeys.containsKey(key)) {
                        this.result.setValue(true);
                        continue;
                    }
                    this.retryAction.invoke(2, this.snapshot.snapshotId);
                    Log.d("", "Snapshot: " + this.snapshot);
                }
            } else {
                // A known base model with no lora models is accepted outright.
                this.result.setValue(true);
            }
        } else {
            this.retryAction.invoke(2, this.snapshot.snapshotId);
            Log.d("", "Snapshot: " + this.snapshot);
        }
        return vb.x_2.a;
    }
}
