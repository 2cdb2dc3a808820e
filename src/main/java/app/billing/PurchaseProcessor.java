/*
 * Walks the purchase list on the main thread and starts one follow-up coroutine for each completed
 * purchase, choosing the handler by product id. It does not wait for them. Dispatchers.Main posts
 * each launch, so the handlers start after this body returns, in launch order. The two response
 * codes are only logged here. create and invoke rebuild the job around the same list and codes for
 * each continuation.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Runs on main for processPurchases: each completed purchase sets the active tier, "lifetime"
 * through LifetimeAcknowledger and the subscriptions through SubscriptionTypeSync. Pending
 * purchases are left alone.
 */
public final class PurchaseProcessor extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List purchases;
    public final int primaryCode;
    public final int secondaryCode;
    public final BillingManager billingManager;

    public PurchaseProcessor(List purchases, int primaryCode, int secondaryCode, BillingManager billingManager, Continuation continuation) {
        super(2, continuation);
        this.purchases = purchases;
        this.primaryCode = primaryCode;
        this.secondaryCode = secondaryCode;
        this.billingManager = billingManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PurchaseProcessor(purchases, primaryCode, secondaryCode, billingManager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PurchaseProcessor) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Log.d("ContentValues", "PurchaseProcess: " + purchases.size() + " purchases, codes " + primaryCode + "/" + secondaryCode);
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            // Only PURCHASED goes on. PENDING and UNSPECIFIED_STATE purchases are skipped and set
            // no tier.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            // A purchase whose products include "lifetime" goes to LifetimeAcknowledger even if it
            // lists other products too. Any other purchase, for example "weekly", goes to
            // SubscriptionTypeSync.
            Function2 sync = purchase.getProducts().contains("lifetime")
                    ? new LifetimeAcknowledger(purchase, billingManager, null)
                    : new SubscriptionTypeSync(purchase, billingManager, null);
            // Each handler gets a new scope that is tied to no lifecycle, so nothing here cancels
            // it if the screen goes away.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, sync);
        }
        return Unit.INSTANCE;
    }
}
