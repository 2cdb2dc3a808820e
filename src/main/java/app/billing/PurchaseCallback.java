package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

/**
 * Restore / sync, once the billing client is connected: queries the one-time ("inapp") and then the
 * subscription purchases, collects both into purchases and hands them with both response codes to
 * BillingManager.processPurchases. Without a connection (no Play Store) nothing is restored.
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
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (inappResult, inapp) -> {
            purchases.addAll(inapp);
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (subsResult, subs) -> {
                purchases.addAll(subs);
                billingManager.processPurchases(inappResult.getResponseCode(), subsResult.getResponseCode(), purchases);
            });
        });
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.d("ContentValues", "PurchaseProcess: billing service disconnected");
    }
}
