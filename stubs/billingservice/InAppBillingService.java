// Stand-in for the Play Store's in-app billing service (the binder behind the action
// "com.android.vending.billing.InAppBillingService.BIND" of the package "com.android.vending"), which the served billing
// client (com.android.billingclient 7.1.1) binds to. It speaks the client's own interface of that service: billing is
// supported; product details come from PriceTable; no purchase is owned; every purchase flow ends "user cancelled", so
// no one is charged and no purchase is made. The test harness (AppStart) registers it with Robolectric.
package billingservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzac;
import com.google.android.gms.internal.play_billing.zzae;
import com.google.android.gms.internal.play_billing.zzag;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzap;
import com.google.android.gms.internal.play_billing.zzy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService extends Binder implements zzan {
    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    // The store's response codes (BillingClient.BillingResponseCode).
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_NOT_OWNED = 8;

    public InAppBillingService() {
        // The client takes the service through queryLocalInterface, as for any binder in its own process.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static Bundle answer(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }

    /** Billing supported, for "inapp" and "subs" at every API version. */
    @Override
    public int zzy(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extraParams) {
        return OK;
    }

    /** Product details: the asked ids of the asked type that the price table holds. */
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) {
        ArrayList<String> details = new ArrayList<>();
        List<String> ids = skus.getStringArrayList("ITEM_ID_LIST");
        for (String[] product : PriceTable.PRODUCTS) {
            if (ids != null && ids.contains(product[0]) && product[1].equals(type)) {
                details.add(productJson(product));
            }
        }
        Bundle bundle = answer(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle zzk(int apiVersion, String packageName, String type, Bundle skus) {
        return zzl(apiVersion, packageName, type, skus, new Bundle());
    }

    private static String productJson(String[] product) {
        try {
            JSONObject price = new JSONObject()
                .put("formattedPrice", product[2])
                .put("priceAmountMicros", Long.parseLong(product[3]))
                .put("priceCurrencyCode", "USD");
            JSONObject json = new JSONObject()
                .put("productId", product[0])
                .put("type", product[1])
                .put("title", product[0])
                .put("name", product[0])
                .put("description", product[0])
                .put("skuDetailsToken", "details-" + product[0]);
            if (product[1].equals("subs")) {
                price.put("billingPeriod", product[4]).put("recurrenceMode", 1).put("billingCycleCount", 0);
                JSONObject offer = new JSONObject()
                    .put("basePlanId", product[0])
                    .put("offerIdToken", "offer-" + product[0])
                    .put("offerTags", new JSONArray())
                    .put("pricingPhases", new JSONArray().put(price));
                json.put("subscriptionOfferDetails", new JSONArray().put(offer));
            } else {
                json.put("oneTimePurchaseOfferDetails", price);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Owned purchases and purchase history: none. */
    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        Bundle bundle = answer(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return bundle;
    }

    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
        return zzj(apiVersion, packageName, type, continuationToken, null);
    }

    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return zzj(apiVersion, packageName, type, continuationToken, extraParams);
    }

    /** The purchase flow (buy intent): the user cancels, nothing is charged. */
    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return answer(USER_CANCELED);
    }

    @Override
    public Bundle zzf(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return answer(USER_CANCELED);
    }

    /** Acknowledge and consume: nothing is owned. */
    @Override
    public Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        return answer(ITEM_NOT_OWNED);
    }

    @Override
    public Bundle zze(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        return answer(ITEM_NOT_OWNED);
    }

    @Override
    public int zza(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_NOT_OWNED;
    }

    // The calls the app never makes (alternative billing, in-app messages, billing config): no answer.
    @Override
    public void zzm(int apiVersion, String packageName, Bundle extraParams, zzy callback) {
    }

    @Override
    public void zzn(int apiVersion, String packageName, Bundle extraParams, zzaa callback) {
    }

    @Override
    public void zzo(int apiVersion, String packageName, Bundle extraParams, zzac callback) {
    }

    @Override
    public void zzp(int apiVersion, String packageName, Bundle extraParams, zzae callback) {
    }

    @Override
    public void zzq(int apiVersion, String packageName, Bundle extraParams, zzag callback) {
    }

    @Override
    public void zzr(int apiVersion, String packageName, Bundle extraParams, zzai callback) {
    }

    @Override
    public void zzs(int apiVersion, String packageName, Bundle extraParams, zzak callback) {
    }

    @Override
    public void zzt(int apiVersion, String packageName, Bundle extraParams, zzap callback) {
    }
}
