/*
 * Bridges Play Billing callbacks to BillingManager. A product details reply launches the purchase
 * screen for the first returned product. In mode 0 it is sold as a one-time product. In any other
 * mode it is sold as a subscription using its first offer token. A purchase update passes each
 * bought item to BillingManager.acknowledgePurchase. The mode chosen at construction steers only
 * onProductDetailsResponse, and onPurchasesUpdated ignores it. The owning BillingManager supplies
 * the billing client and activity used to launch the flow.
 */
package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class BillingCallback implements ProductDetailsResponseListener, PurchasesUpdatedListener {
    // 0 starts a one-time product purchase, any other value a subscription purchase
    public final int mode;
    /**
     * Owner whose billingClient and activity launch the flow and whose acknowledgePurchase handles
     * each bought item.
     */
    public final BillingManager billingManager;

    public BillingCallback(BillingManager billingManager, int mode) {
        this.mode = mode;
        this.billingManager = billingManager;
    }

    /**
     * Runs after a product details query. Both branches act only on response code 0 (OK) and use
     * only the first entry in the list. Any other code returns without launching anything, so no
     * purchase screen appears and purchaseInProgress is not touched here.
     */
    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        BillingFlowParams.ProductDetailsParams productDetailsParams = null;
        ProductDetails productDetails;
        int mode = this.mode;
        BillingManager billingManager = this.billingManager;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(billingManager, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "productDetailsList");
                // In the one-time path the product details alone are enough for the flow, and no
                // offer token is set.
                if (billingResult.getResponseCode() == 0 && (productDetails = (ProductDetails) list.get(0)) != null) {
                    BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                    paramsBuilder.setProductDetails(productDetails);
                    // The flow takes a list of product params, so this builds a one-item list and
                    // copies it into a mutable ArrayList for the builder.
                    List singletonList = CollectionsKt.listOf(paramsBuilder.build());
                    BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
                    billingFlowParamsBuilder.setProductDetailsParamsList(new ArrayList<>(singletonList));
                    // Opens the Play purchase screen over the owner's activity. The outcome
                    // arrives later through the client's purchases listener, which is
                    // onPurchasesUpdated.
                    billingManager.billingClient.launchBillingFlow(billingManager.activity, billingFlowParamsBuilder.build());
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(billingManager, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "productDetailsList");
                ProductDetails productDetails2;
                if (billingResult.getResponseCode() == 0 && (productDetails2 = (ProductDetails) list.get(0)) != null) {
                    // In the subscription path only the first offer of the product is used, and
                    // its offer token is what selects that offer in the flow.
                    List offerDetailsList = productDetails2.getSubscriptionOfferDetails();
                    if (offerDetailsList != null) {
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = (ProductDetails.SubscriptionOfferDetails) offerDetailsList.get(0);
                        if (subscriptionOfferDetails == null) {
                            productDetailsParams = null;
                        } else {
                            BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                            paramsBuilder.setProductDetails(productDetails2);
                            String offerToken = subscriptionOfferDetails.getOfferToken();
                            // TextUtils.isEmpty treats both null and an empty string as empty, so
                            // a missing token throws here before any flow is launched.
                            if (TextUtils.isEmpty(offerToken)) {
                                throw new IllegalArgumentException("offerToken can not be empty");
                            }
                            paramsBuilder.setOfferToken(offerToken);
                            productDetailsParams = paramsBuilder.build();
                        }
                    }
                    List singletonList2 = CollectionsKt.listOf(productDetailsParams);
                    BillingFlowParams.Builder billingFlowParamsBuilder2 = BillingFlowParams.newBuilder();
                    billingFlowParamsBuilder2.setProductDetailsParamsList(new ArrayList<>(singletonList2));
                    billingManager.billingClient.launchBillingFlow(billingManager.activity, billingFlowParamsBuilder2.build());
                    return;
                }
                return;
        }
    }

    /**
     * Called by the billing client after a purchase flow ends. On OK with a non-null list, each
     * purchase goes to acknowledgePurchase in order, and that method clears purchaseInProgress
     * itself. On any other code, such as a cancelled flow, or on a null list, the flag is cleared
     * here instead. Either way the waiting state ends.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        Intrinsics.checkNotNullParameter(this.billingManager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "result");
        try {
            if (billingResult.getResponseCode() == 0 && list != null) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Purchase purchase = (Purchase) iterator.next();
                    Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                    this.billingManager.acknowledgePurchase(purchase);
                }
            } else {
                BillingManager.purchaseInProgress.postValue(Boolean.FALSE);
            }
        } catch (Exception e) {
            // Any exception raised while handling a purchase, such as a missing purchase token, is
            // only logged. Purchases after the failing one in the list are not handled.
            e.printStackTrace();
        }
    }
}
