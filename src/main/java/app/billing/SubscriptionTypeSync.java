package app.billing;

import app.account.DatabaseDetails;
import app.account.SignInViewModel;

import com.android.billingclient.api.Purchase;

import app.model.editor.i0_2;

import rc.b0_2;

import vb.x_2;

public final class SubscriptionTypeSync extends bc.h_2 implements hc.e_2 {
    public final BillingManager owner;
    public final Purchase purchase;

    public SubscriptionTypeSync(Purchase purchase, BillingManager billingManager, zb.d_2 continuation) {
        super(2, continuation);
        this.purchase = purchase;
        this.owner = billingManager;
    }

    @Override
    public final zb.d_2 create(Object obj, zb.d_2 continuation) {
        SubscriptionTypeSync subscriptionTypeSync = new SubscriptionTypeSync(this.purchase, this.owner, continuation);
        return subscriptionTypeSync;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubscriptionTypeSync subscriptionTypeSync = (SubscriptionTypeSync) create((b0_2) obj, (zb.d_2) obj2);
        x_2 unit = x_2.a;
        subscriptionTypeSync.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ac.a_2 suspended = ac.a_2.COROUTINE_SUSPENDED;
        int level;
        String subType;
        int perksLevel;
        m9.b_2.I1(obj);
        Purchase purchase = this.purchase;
        String productId = (String) purchase.a().get(0);
        if (i0_2.i0(productId, "weekly")) {
            perksLevel = 2;
            subType = "weekly";
        } else {
            if (i0_2.i0(productId, "monthly")) {
                level = 3;
                subType = "monthly";
            } else {
                level = 4;
                subType = "yearly";
            }
            perksLevel = level;
        }
        BillingManager billingManager = this.owner;
        billingManager.subscriptionInfo.k(new SubscriptionInfo(subType, perksLevel));
        if (!purchase.c.optBoolean("acknowledged", true)) {
            billingManager.acknowledgePurchase(purchase);
        }
        SignInViewModel signInViewModel = billingManager.repository;
        Object details = signInViewModel.userDetails.d();
        i0_2.p0(details);
        if (!i0_2.i0(((DatabaseDetails) details).subscriptionType, subType)) {
            signInViewModel.updateSubscriptionType(billingManager.userId, subType);
        }
        return x_2.a;
    }
}
