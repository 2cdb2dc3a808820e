/*
 * Runs as a one-shot coroutine body that writes the signed-in account's record. It takes the view
 * model's current details, adds the JSON text under "config", and sends the whole map with
 * updateChildren to a userStore child keyed by the parsed email. The write completes
 * asynchronously, and its outcome goes to CompletionListener together with the same view model and
 * JSON.
 */
package app.account;

import app.generation.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import ca.PersistentStore;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Map;

/**
 * Coroutine body that saves the account's user document. It passes the current details through
 * DatabaseDetails.toMap with the JSON string, stored under "config".
 */
public final class ConfigSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel this$0;
    public final String $email;
    public final String $jsonString;

    public ConfigSyncJob(SignInViewModel $receiver, String $email, String $jsonString, Continuation $completion) {
        super(2, $completion);
        this.this$0 = $receiver;
        this.$email = $email;
        this.$jsonString = $jsonString;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new ConfigSyncJob(this.this$0, this.$email, this.$jsonString, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A fresh copy is built for each call, so the captured email and JSON stay fixed per
        // launch. The body has no suspension point, so the write is started before Unit is
        // returned.
        ConfigSyncJob job = (ConfigSyncJob) this.create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        SignInViewModel viewModel = this.this$0;
        // The child key is the email field that AppUtils.parseAccountEmail returns, not the raw
        // email.
        PersistentStore document = viewModel.userStore.child(AppUtils.parseAccountEmail(this.$email).email);
        Object details = viewModel.state.getValue();
        // state must already hold details; a null value throws here before anything is sent.
        Intrinsics.checkNotNull(details);
        Map<String, Object> values = ((DatabaseDetails) details).toMap();
        // This is put after toMap, so it replaces any "config" entry that toMap produced.
        values.put("config", this.$jsonString);
        document.updateChildren(values)
                .addOnCompleteListener(new CompletionListener(6, viewModel, this.$jsonString));

        return Unit.INSTANCE;
    }

}
