package app.billing;

import app.account.DatabaseDetails;
import app.account.SignInViewModel;

import com.android.billingclient.api.Purchase;

import app.model.editor.i0_2;

import rc.b0_2;

import vb.x_2;

public final class LifetimeAcknowledger extends bc.h_2 implements hc.e_2 {
    public final BillingManager owner;
    public final Purchase purchase;

    public LifetimeAcknowledger(Purchase purchase, BillingManager billingManager, zb.d_2 continuation) {
        super(2, continuation);
        this.owner = billingManager;
        this.purchase = purchase;
    }

    @Override
    public final zb.d_2 create(Object obj, zb.d_2 continuation) {
        LifetimeAcknowledger lifetimeAcknowledger = new LifetimeAcknowledger(this.purchase, this.owner, continuation);
        return lifetimeAcknowledger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LifetimeAcknowledger lifetimeAcknowledger = (LifetimeAcknowledger) create((b0_2) obj, (zb.d_2) obj2);
        x_2 unit = x_2.a;
        lifetimeAcknowledger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ac.a_2 suspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(obj);
        BillingManager billingManager = this.owner;
        billingManager.subscriptionInfo.k(new SubscriptionInfo("lifetime", 4));
        SignInViewModel signInViewModel = billingManager.repository;
        Object details = signInViewModel.userDetails.d();
        i0_2.p0(details);
        if (!i0_2.i0(((DatabaseDetails) details).subscriptionType, "lifetime")) {
            signInViewModel.updateSubscriptionType(billingManager.userId, "lifetime");
        }
        Purchase purchase = this.purchase;
        if (!purchase.c.optBoolean("acknowledged", true)) {
            billingManager.acknowledgePurchase(purchase);
        }
        return x_2.a;
    }
}
