/*
 * Scans the per-request failure counts held by GenerationManager. For each request whose count has
 * reached three or more, it asks SignInViewModel to update images for the user in the view model's
 * state. Each call gets a ResetFailCount callback built from that map entry and the shared
 * MutableState. The body has no suspension point, so one invocation finishes the whole scan before
 * returning. create and invoke build a fresh instance per run with the same view model and state.
 */
package app.ui3;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.util.Log;

import app.account.DatabaseDetails;
import app.account.SignInViewModel;
import app.generation2.GenerationManager;

import java.util.Map;

public final class ConsecutiveFailHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel processor; public final MutableState stateHolder;

    public ConsecutiveFailHandler(SignInViewModel viewModel, MutableState mutableState, Continuation continuation) {
        super(2, continuation); this.processor = viewModel; this.stateHolder = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConsecutiveFailHandler(processor, stateHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConsecutiveFailHandler) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState stateVar = stateHolder;
        Map<String, Integer> requestMap = (Map) GenerationManager.requestMap.getValue();
        // A null request map throws here, before any entry is looked at.
        Intrinsics.checkNotNull(requestMap);
        for (Map.Entry<String, Integer> entry : requestMap.entrySet()) {
            // The threshold is inclusive: with counts {a=3, b=1}, only a triggers an updateImages
            // call and b is skipped.
            if (entry.getValue().intValue() >= 3) {
                SignInViewModel stateManager = processor;
                // The view model state must already hold a DatabaseDetails; a null value throws at
                // the check and another type fails the cast.
                Object details = stateManager.state.getValue();
                Intrinsics.checkNotNull(details);
                DatabaseDetails addModelRequest = (DatabaseDetails) details;
                ResetFailCount failCallback = new ResetFailCount(entry, stateVar);
                stateManager.updateImages(addModelRequest.getUserId(), 1, 2, failCallback);
            }
            // Logs once per entry, failing or not, so the example above produces two log lines but
            // only one update.
            Log.d("", "SignInProcess: consecutiveFailGen updated stuff");
        }
        return Unit.INSTANCE;
    }
}
