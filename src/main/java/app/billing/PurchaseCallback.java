package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Restore / sync, once the billing client is connected: queries the one-time ("inapp") and then the
 * subscription purchases, collects both into purchases and hands them with both response codes to
 * BillingManager.processPurchases. It also asks for the plans' prices, which land in the manager's
 * loadState for the paywall. Without a connection (no Play Store) nothing is restored and no price comes.
 */
public final class PurchaseCallback implements BillingClientStateListener {
    public final BillingManager billingManager;
    public final List purchases;

    public PurchaseCallback(BillingManager billingManager, List purchases) {
        this.billingManager = billingManager;
        this.purchases = purchases;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.d("ContentValues", "PurchaseProcess: billing unavailable " + billingResult.getResponseCode());
            return;
        }
        BillingClient client = billingManager.billingClient;
        // The plans' prices, for the paywall: the one-time "lifetime", then the subscriptions, posted together (the
        // paywall builds its plans once, from the first prices it gets).
        Map<String, String> prices = new LinkedHashMap<>();
        queryPrices(client, BillingClient.ProductType.INAPP, prices, () -> queryPrices(client, BillingClient.ProductType.SUBS, prices,
                () -> billingManager.loadState.postValue(prices), "weekly", "monthly", "yearly"), "lifetime");
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (inappResult, inapp) -> {
            purchases.addAll(inapp);
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (subsResult, subs) -> {
                purchases.addAll(subs);
                billingManager.processPurchases(inappResult.getResponseCode(), subsResult.getResponseCode(), purchases);
            });
        });
    }

    /** Puts each product's formatted price (a subscription's first pricing phase) into prices, then runs next. */
    private void queryPrices(BillingClient client, String type, Map<String, String> prices, Runnable next, String... ids) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (result, details) -> {
            for (ProductDetails product : details) {
                if (product.getOneTimePurchaseOfferDetails() != null) {
                    prices.put(product.getProductId(), product.getOneTimePurchaseOfferDetails().getFormattedPrice());
                } else if (product.getSubscriptionOfferDetails() != null && !product.getSubscriptionOfferDetails().isEmpty()) {
                    prices.put(product.getProductId(), product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                }
            }
            next.run();
        });
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.d("ContentValues", "PurchaseProcess: billing service disconnected");
    }
}
