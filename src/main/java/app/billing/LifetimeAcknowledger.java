/*
 * Coroutine body that grants the lifetime tier for a purchase. It sets the owner's
 * subscriptionInfo to lifetime at perks level 4. It writes "lifetime" to the sign-in view model
 * only if the stored value differs, then acknowledges the purchase if the store has not already
 * done so. It runs to completion without suspending.
 */
package app.billing;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

import app.account.DatabaseDetails;
import app.account.SignInViewModel;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class LifetimeAcknowledger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingManager owner;
    public final Purchase purchase;

    public LifetimeAcknowledger(Purchase purchase, BillingManager billingManager, Continuation continuation) {
        super(2, continuation);
        this.owner = billingManager;
        this.purchase = purchase;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LifetimeAcknowledger lifetimeAcknowledger = new LifetimeAcknowledger(this.purchase, this.owner, continuation);
        return lifetimeAcknowledger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a fresh instance bound to the given continuation, runs its body
        // directly and returns Unit.
        LifetimeAcknowledger lifetimeAcknowledger = (LifetimeAcknowledger) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lifetimeAcknowledger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BillingManager billingManager = this.owner;
        // setValue must run on the main thread, so this coroutine has to be started on the main
        // dispatcher. Through the two-argument constructor, the lifetime tier also gets the ad
        // pass and counts as subscribed.
        billingManager.subscriptionInfo.setValue(new SubscriptionInfo("lifetime", 4));
        SignInViewModel signInViewModel = billingManager.repository;
        Object details = signInViewModel.state.getValue();
        // Throws if the sign-in state has not been loaded yet, which happens before the
        // subscription write and the acknowledgement.
        Intrinsics.checkNotNull(details);
        if (!Intrinsics.areEqual(((DatabaseDetails) details).subscriptions, "lifetime")) {
            signInViewModel.updateSubscriptions(billingManager.userId, "lifetime");
        }
        Purchase purchase = this.purchase;
        if (!purchase.isAcknowledged()) {
            billingManager.acknowledgePurchase(purchase);
        }
        return Unit.INSTANCE;
    }
}
