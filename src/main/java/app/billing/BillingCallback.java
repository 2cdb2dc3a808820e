package app.billing;

import android.text.TextUtils;

import androidx.lifecycle.g0_2;

import app.account.ConstructorMarker;

import b.v_2;

import com.android.billingclient.api.Purchase;

import g6.m_2;
import g6.n_2;
import g6.o_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import l.s_2;

import app.ui2.q_2;

import app.model.editor.i0_2;

public final class BillingCallback implements o_2 {
    // 0 starts a one-time product purchase, any other value a subscription purchase
    public final int mode;
    public final BillingManager billingManager;

    public BillingCallback(BillingManager billingManager, int mode) {
        this.mode = mode;
        this.billingManager = billingManager;
    }

    @Override
    public final void a(g6.g_2 billingResult, List list) {
        g6.c_2 productDetailsParams = null;
        n_2 productDetails;
        int mode = this.mode;
        BillingManager billingManager = this.billingManager;
        switch (mode) {
            case 0:
                i0_2.s0(billingManager, "this$0");
                i0_2.s0(billingResult, "billingResult");
                i0_2.s0(list, "productDetailsList");
                if (billingResult.a == 0 && (productDetails = (n_2) list.get(0)) != null) {
                    s_2 paramsBuilder = new s_2((ConstructorMarker) null);
                    paramsBuilder.b = productDetails;
                    if (productDetails.a() != null) {
                        productDetails.a().getClass();
                        String defaultOfferToken = productDetails.a().b;
                        if (defaultOfferToken != null) {
                            paramsBuilder.c = defaultOfferToken;
                        }
                    }
                    List singletonList = q_2.s2(paramsBuilder.e());
                    v_2 billingFlowParamsBuilder = new v_2(0);
                    billingFlowParamsBuilder.d = new ArrayList<>(singletonList);
                    billingManager.billingClient.d(billingManager.activity, billingFlowParamsBuilder.a());
                    return;
                }
                return;
            default:
                i0_2.s0(billingManager, "this$0");
                i0_2.s0(billingResult, "billingResult");
                i0_2.s0(list, "productDetailsList");
                n_2 productDetails2;
                if (billingResult.a == 0 && (productDetails2 = (n_2) list.get(0)) != null) {
                    List offerDetailsList = productDetails2.h;
                    if (offerDetailsList != null) {
                        m_2 subscriptionOfferDetails = (m_2) offerDetailsList.get(0);
                        if (subscriptionOfferDetails == null) {
                            productDetailsParams = null;
                        } else {
                            s_2 paramsBuilder = new s_2((ConstructorMarker) null);
                            paramsBuilder.b = productDetails2;
                            if (productDetails2.a() != null) {
                                productDetails2.a().getClass();
                                String defaultOfferToken = productDetails2.a().b;
                                if (defaultOfferToken != null) {
                                    paramsBuilder.c = defaultOfferToken;
                                }
                            }
                            String offerToken = subscriptionOfferDetails.a;
                            if (TextUtils.isEmpty(offerToken)) {
                                throw new IllegalArgumentException("offerToken can not be empty");
                            }
                            paramsBuilder.c = offerToken;
                            productDetailsParams = paramsBuilder.e();
                        }
                    }
                    List singletonList2 = q_2.s2(productDetailsParams);
                    v_2 billingFlowParamsBuilder2 = new v_2(0);
                    billingFlowParamsBuilder2.d = new ArrayList<>(singletonList2);
                    billingManager.billingClient.d(billingManager.activity, billingFlowParamsBuilder2.a());
                    return;
                }
                return;
        }
    }

    public final void b(g6.g_2 billingResult, List list) {
        i0_2.s0(this.billingManager, "this$0");
        i0_2.s0(billingResult, "result");
        try {
            if (billingResult.a == 0 && list != null) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Purchase purchase = (Purchase) iterator.next();
                    i0_2.r0(purchase, "purchase");
                    this.billingManager.acknowledgePurchase(purchase);
                }
            } else {
                BillingManager.purchaseInProgress = new g0_2(Boolean.FALSE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
