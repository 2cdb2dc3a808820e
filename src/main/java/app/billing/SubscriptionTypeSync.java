/*
 * Coroutine body that turns a subscription purchase into a tier. It reads the first product ID,
 * maps it to a tier name and perks level, and publishes that on the owner's subscriptionInfo. It
 * then acknowledges the purchase if needed and writes the tier to the sign-in view model only when
 * the stored value differs. Unlike LifetimeAcknowledger, it acknowledges before touching the
 * stored tier. It never suspends.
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

public final class SubscriptionTypeSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingManager owner;
    public final Purchase purchase;

    public SubscriptionTypeSync(Purchase purchase, BillingManager billingManager, Continuation continuation) {
        super(2, continuation);
        this.purchase = purchase;
        this.owner = billingManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SubscriptionTypeSync subscriptionTypeSync = new SubscriptionTypeSync(this.purchase, this.owner, continuation);
        return subscriptionTypeSync;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubscriptionTypeSync subscriptionTypeSync = (SubscriptionTypeSync) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        subscriptionTypeSync.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int level;
        String subType;
        int perksLevel;
        ResultKt.throwOnFailure(obj);
        Purchase purchase = this.purchase;
        // Only the first product of the purchase is considered.
        String productId = (String) purchase.getProducts().get(0);
        // "weekly" maps to level 2 and "monthly" to level 3. Any other ID, including an unknown
        // one, falls through to "yearly" at level 4.
        if (Intrinsics.areEqual(productId, "weekly")) {
            perksLevel = 2;
            subType = "weekly";
        } else {
            if (Intrinsics.areEqual(productId, "monthly")) {
                level = 3;
                subType = "monthly";
            } else {
                level = 4;
                subType = "yearly";
            }
            perksLevel = level;
        }
        BillingManager billingManager = this.owner;
        // setValue requires the main thread. For example, a "monthly" purchase publishes
        // SubscriptionInfo("monthly", 3), which has the ad pass and is marked subscribed.
        billingManager.subscriptionInfo.setValue(new SubscriptionInfo(subType, perksLevel));
        if (!purchase.isAcknowledged()) {
            billingManager.acknowledgePurchase(purchase);
        }
        SignInViewModel signInViewModel = billingManager.repository;
        Object details = signInViewModel.state.getValue();
        // Throws when the sign-in state is still null. By that point the tier has already been
        // published and the acknowledgement requested.
        Intrinsics.checkNotNull(details);
        // Skips the write when the stored tier already matches the mapped one, so the view model
        // is updated only on a change.
        if (!Intrinsics.areEqual(((DatabaseDetails) details).subscriptions, subType)) {
            signInViewModel.updateSubscriptions(billingManager.userId, subType);
        }
        return Unit.INSTANCE;
    }
}
